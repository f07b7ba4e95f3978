/*
 * Loads and shows full-screen AdMob interstitials from a chain of ad units linked by init. A
 * failed load hands off to the next unit, and closing a shown ad reloads from the head unit, so
 * the chain is retried from the top after each show. Events go back to Unity through UnitySendMsg:
 * one message for the first load across all instances and one each time an ad opens. A flag
 * cleared before show and set again by the open callback detects a show that never opened.
 */
package lc.lcsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.admob.eu.consent.AdMobEUConsent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lc.lcsdk.LogLc;
import lc.lcsdk.UnitySendMsg;

public class InterstitialLc
{
    /**
     * Counts loads over all instances; only its first increment triggers the FirstInterstitialAd
     * message.
     */
    public static int interstitialLoadedCount = 0;
    public boolean interstitialAdLoaded = false;
    private static int sId = 0;


    private String fullId;
    private int id;
    /**
     * Starts true so the first showInterstitial call goes ahead; showInterstitial clears it and
     * onAdOpened sets it again.
     */
    private boolean interstitialOpened = true;
    private Context context;

    private InterstitialAd mInterstitialAd;

    private InterstitialLc nextInterstitial = null;
    private InterstitialLc highestInterstitial = null;

    private void setInterstitialListener()
    {
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                LogLc.Log("Interstitial Loaded");
                if (interstitialLoadedCount == 0)
                {
                    UnitySendMsg msg = new UnitySendMsg();
                    msg.Send("FirstInterstitialAd");
                }

                interstitialLoadedCount++;
                interstitialAdLoaded = true;
            }

            @Override
            public void onAdOpened()
            {
                UnitySendMsg msg = new UnitySendMsg();
                msg.Send("AdmobFullOpened");
                interstitialOpened = true;
                LogLc.Log("Opened InterstitialAd");
            }

            @Override public void onAdLeftApplication() {}

            @Override
            public void onAdClosed()
            {
                // highestInterstitial must be non-null here; reloading starts at the head of the
                // chain, and loadInterstitialAd skips it if it is already loading or loaded.
                highestInterstitial.loadInterstitialAd();
                LogLc.Log("Closed InterstitialAd");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                interstitialAdLoaded = false;
                LogLc.Log("Interstitial Failed Loaded:" + errorCode);
                if (nextInterstitial != null)
                {
                    nextInterstitial.loadInterstitialAd();
                }
            }
        });
    }


    public boolean hasInterstitialAd()
    {
        if (mInterstitialAd == null)
            return false;
        return mInterstitialAd.isLoaded();
    }


    public void init(Activity context, String fullId, InterstitialLc nextInterstitial, InterstitialLc highestInterstitial)
    {
        this.fullId = fullId;
        this.context = context;
        this.nextInterstitial = nextInterstitial;
        this.highestInterstitial = highestInterstitial;

        id = sId;
        sId++;
    }

    /**
     * Creates the ad object lazily, then requests only if nothing is loading or loaded; if an ad
     * is already loaded it just brings interstitialAdLoaded back to true.
     */
    public void loadInterstitialAd()
    {
        if (mInterstitialAd == null)
        {
            newInterstitialAd();
        }

        if (mInterstitialAd.isLoading())
        {
            return;
        }

        if (!mInterstitialAd.isLoaded())
        {
            interstitialAdLoaded = false;

            AdRequest adRequest;
            if (AdMobEUConsent.isShowNonPersonalizedAdRequests)
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                LogLc.Log("Load InterstitialAd NonP true");
            }
            else
            {
                adRequest = new AdRequest.Builder().build();
                LogLc.Log("Load InterstitialAd NonP false");
            }

            mInterstitialAd.loadAd(adRequest);
        }
        else
        {
            interstitialAdLoaded = true;
        }
    }

    public void newInterstitialAd()
    {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(fullId);
        setInterstitialListener();
    }

    public boolean showInterstitial()
    {
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded())
        {
            return false;
        }

        // the previous show never opened: recreate the ad and load it instead of showing it
        if (!interstitialOpened)
        {
            newInterstitialAd();
            interstitialOpened = true;
            loadInterstitialAd();
            return false;
        }
        // Cleared before show; if onAdOpened never fires, the next call takes the branch above and
        // rebuilds the ad rather than showing it.
        interstitialOpened = false;

        mInterstitialAd.show();
        return true;
    }


}
