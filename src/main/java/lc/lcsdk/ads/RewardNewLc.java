/*
 * Serves rewarded ads through the newer AdMob RewardedAd API, where each unit owns its own
 * RewardedAd object and load callback built from its unit id. Units form a chain via init: a
 * failed load hands off to nextReward, and closing or failing to show reloads from highestReward.
 * Each show gets a fresh callback that reports an earned reward to Unity as AdmobReward and drops
 * the used RewardedAd, so the next load on that unit builds a new one.
 */
package lc.lcsdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.admob.eu.consent.AdMobEUConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import lc.lcsdk.LogLc;
import lc.lcsdk.UnitySendMsg;

public class RewardNewLc
{
    /**
     * Updated by the load callback and by loadRewardedVideoAd; hasRewardAds2 checks the RewardedAd
     * itself instead, and returns false once a show has dropped it.
     */
    public boolean rewardedVideoAdLoaded = false;

    private static int sId = 0;

    private int id;
    private String rewardId;
    private Activity context;
    private RewardNewLc nextReward = null;
    private RewardNewLc highestReward = null;

    public boolean hasRewardAds()
    {
        return rewardedVideoAdLoaded;
    }


    public boolean hasRewardAds2()
    {
        if (rewardedAd==null)
            return false;

        return rewardedAd.isLoaded();
    }

    public void init(Activity context,String rewardId,RewardNewLc nextReward,RewardNewLc highestReward)
    {
        this.rewardId = rewardId;
        this.context = context;
        this.nextReward  = nextReward;
        this.highestReward = highestReward;
        id = sId;
        sId++;
    }

    public void loadRewardedVideoAd()
    {
        if (rewardedAd == null)
        {
            newRewardedVideoAd();
        }

        // An already loaded ad needs no request; the flag is just set back to true.
        if (!rewardedAd.isLoaded())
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

            rewardedAd.loadAd(adRequest,adLoadCallback);
            LogLc.Log("Load RewardedVideoAd");
        }
        else
        {
            rewardedVideoAdLoaded = true;
        }
    }


    private RewardedAd rewardedAd;
    /**
     * Created with the RewardedAd in newRewardedVideoAd and passed to each loadAd call on it.
     */
    private RewardedAdLoadCallback adLoadCallback;

    public void newRewardedVideoAd()
    {
        rewardedAd =  new RewardedAd(context, rewardId);
        adLoadCallback = new RewardedAdLoadCallback()
        {
            @Override
            public void onRewardedAdLoaded()
            {
                rewardedVideoAdLoaded = true;
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode)
            {
                // Clears the flag first so this unit reports no ad while the next one is loading.
                rewardedVideoAdLoaded = false;
                if (nextReward != null)
                {
                    nextReward.loadRewardedVideoAd();
                }
            }
        };
    }

    public boolean showReward()
    {
        if (rewardedAd==null||!rewardedAd.isLoaded())
        {
            return false;
        }

        // Built per show so its callbacks act on this unit's state; closing and failing to show
        // both clear the flag, null rewardedAd and reload from highestReward, which must be
        // non-null.
        RewardedAdCallback adCallback = new RewardedAdCallback()
        {
            @Override
            public void onRewardedAdClosed()
            {
                rewardedVideoAdLoaded = false;
                rewardedAd = null;
                highestReward.loadRewardedVideoAd();
                LogLc.Log("Closed RewardedVideoAd");
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem)
            {
                UnitySendMsg msg = new UnitySendMsg();
                msg.Send("AdmobReward");
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode)
            {
                rewardedVideoAdLoaded = false;
                rewardedAd = null;
                highestReward.loadRewardedVideoAd();
            }

            @Override public void onRewardedAdOpened() {}
        };

        // Returns true once show is called; a later show failure is handled in
        // onRewardedAdFailedToShow, not reflected here.
        rewardedAd.show(context,adCallback);

        return true;
    }
}
