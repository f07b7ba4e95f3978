// Stand-in for the IronSource mediation SDK (not the real SDK): loads interstitials and rewarded
// videos on the main looper and plays a rewarded show's callbacks to its listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

/**
 * Plays the ad SDK's part on the device alone. Nothing is fetched from a network, and an ad is
 * ready one main-looper turn after it is asked for. A rewarded show runs its whole callback
 * sequence at once and always ends in a reward, where the real SDK waits on the user.
 */
public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static String appKey;
    public static final Set<AD_UNIT> initializedAdUnits = EnumSet.noneOf(AD_UNIT.class);
    public static RewardedVideoListener rewardedVideoListener;
    public static boolean rewardedVideoAvailable;
    public static boolean interstitialReady;
    /** What setConsent was given, or null before it is called. */
    public static Boolean consent;
    /** Set by onResume, cleared by onPause. */
    public static Activity resumedActivity;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        for (AD_UNIT adUnit : adUnits) {
            if (initializedAdUnits.add(adUnit) && adUnit == AD_UNIT.REWARDED_VIDEO)
                loadRewardedVideo();
        }
    }

    private static void loadRewardedVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAvailable)
                    return;
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null)
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                if (initializedAdUnits.contains(AD_UNIT.INTERSTITIAL))
                    interstitialReady = true;
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Only clears the ready flag; unlike the real SDK, no ad is displayed.
     */
    public static void showInterstitial() {
        interstitialReady = false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable)
            return;
        rewardedVideoAvailable = false;
        final Placement placement = new Placement("DefaultRewardedVideo");
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(false);
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(placement);
                    listener.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity)
            resumedActivity = null;
    }
}
