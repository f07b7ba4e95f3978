/*
 * Serves rewarded video through the older AdMob API, where all units share one SDK-wide
 * RewardedVideoAd instance and differ only in the unit id passed to loadAd. Each unit registers
 * itself as listener before loading and showing so the callbacks land on the unit in use. A failed
 * load hands off to nextReward, a close reloads from highestReward, and an earned reward is
 * reported to Unity as AdmobReward. The pause, resume and destroy methods forward activity
 * lifecycle events to the shared instance.
 */
package lc.lcsdk.ads;

import android.app.Activity;
import android.os.Bundle;

import com.admob.eu.consent.AdMobEUConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import lc.lcsdk.LogLc;
import lc.lcsdk.UnitySendMsg;

public class RewardLc implements RewardedVideoAdListener
{
    /**
     * Set by the load callbacks and by loadRewardedVideoAd; hasRewardAds returns this flag, while
     * hasRewardAds2 asks the SDK directly.
     */
    public boolean rewardedVideoAdLoaded = false;

    private String rewardId;
    private Activity context;
    private RewardLc nextReward = null;
    private RewardLc highestReward = null;
    /**
     * Starts true so the first showReward goes ahead; cleared before each show and set again by
     * onRewardedVideoAdOpened.
     */
    private boolean rewardOpened = true;


    public boolean hasRewardAds()
    {
        return rewardedVideoAdLoaded;
    }


    public boolean hasRewardAds2()
    {
        if (mRewardedVideoAd==null)
            return false;

        return mRewardedVideoAd.isLoaded();
    }

    public void init(Activity context,String rewardId,RewardLc nextReward,RewardLc highestReward)
    {
        this.rewardId = rewardId;
        this.context = context;
        this.nextReward  = nextReward;
        this.highestReward = highestReward;
    }

    public void loadRewardedVideoAd()
    {
        if (mRewardedVideoAd == null)
        {
            newRewardedVideoAd();
        }
        // The instance is shared, so the unit that loads takes its callbacks back.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // If an ad is already loaded, no request is sent and the flag is only brought back to
        // true.
        if (!mRewardedVideoAd.isLoaded())
        {
            rewardedVideoAdLoaded = false;

            AdRequest adRequest;
            if (AdMobEUConsent.isShowNonPersonalizedAdRequests)
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                LogLc.Log("Load RewardedVideoAd NonP true");
            }
            else
            {
                adRequest = new AdRequest.Builder().build();
                LogLc.Log("Load RewardedVideoAd NonP false");
            }

            mRewardedVideoAd.loadAd(rewardId, adRequest);
            LogLc.Log("Load RewardedVideoAd");
        }
        else
        {
            rewardedVideoAdLoaded = true;
        }
    }

    private RewardedVideoAd mRewardedVideoAd;

    public void newRewardedVideoAd()
    {
        // Gets the SDK's shared instance, so the listener set here replaces any earlier one until
        // another unit loads or shows.
        mRewardedVideoAd =  MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }


    public void onDestroy()
    {
        if (mRewardedVideoAd!=null)
        {
            // destroy, pause and resume act on the shared instance, so calling them on any unit
            // affects every unit.
            mRewardedVideoAd.destroy(context);
        }
    }

    public void onPause()
    {
        if (mRewardedVideoAd!=null)
        {
            mRewardedVideoAd.pause(context);
        }
    }

    public void onResume()
    {
        if (mRewardedVideoAd!=null)
        {
            mRewardedVideoAd.resume(context);
        }
    }


    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        UnitySendMsg msg = new UnitySendMsg();
        msg.Send("AdmobReward");
        LogLc.Log("Rewarded RewardedVideoAd");

    }

    @Override public void onRewardedVideoAdOpened()
    {
        rewardOpened = true;
    }

    @Override
    public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoAdClosed()
    {
        // Reloading starts from the chain head after every close. highestReward must not be
        // null.
        highestReward.loadRewardedVideoAd();
        LogLc.Log("Closed RewardedVideoAd");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdLoaded()
    {
        rewardedVideoAdLoaded = true;
        LogLc.Log("Rewarded Loaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // Clears the flag before handing off, so this unit reports no ad while the next unit
        // loads.
        rewardedVideoAdLoaded = false;
        if (nextReward != null)
        {
            nextReward.loadRewardedVideoAd();
        }
        LogLc.Log("Failed Load RewardedVideoAd");
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        LogLc.Log("Completed RewardedVideoAd");
    }

    public boolean showReward()
    {
        if (mRewardedVideoAd==null||!mRewardedVideoAd.isLoaded())
        {
            return false;
        }

        // the previous show never opened: recreate the ad instead of showing it
        if (!rewardOpened)
        {
            // The method returns false here; since rewardOpened is now true, the next call shows
            // the ad if it is still loaded.
            newRewardedVideoAd();
            rewardOpened = true;
            return false;
        }

        // Cleared before show; if onRewardedVideoAdOpened does not fire, the next showReward call
        // takes the branch above.
        rewardOpened = false;

        // Rebinds the listener so this unit gets the open, reward and close callbacks of this
        // show.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.show();

        return true;
    }
}
