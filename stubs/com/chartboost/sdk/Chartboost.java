// Stand-in for the Chartboost SDK (not the real SDK): caches interstitials and rewarded videos by
// location on the main looper; a shown ad stays on screen until the back key closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL
    }

    public static CBPIDataUseConsent piDataUseConsent;
    public static boolean dataCollectionRestricted;
    public static ChartboostDelegate delegate;
    public static String appId;
    public static String appSignature;
    public static boolean started;
    /** Set by onCreate, cleared by onDestroy. */
    public static Activity createdActivity;
    /** Set by onStart, cleared by onStop. */
    public static Activity startedActivity;
    /** Set by onResume, cleared by onPause. */
    public static Activity resumedActivity;
    public static final Set<String> cachedInterstitials = new HashSet<>();
    public static final Set<String> cachedRewardedVideos = new HashSet<>();
    /** The location of the ad on screen, or null when none is showing. */
    public static String showingLocation;
    public static boolean showingRewardedVideo;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataCollectionRestricted = restrict;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        appSignature = signature;
        started = true;
    }

    public static void onCreate(Activity activity) {
        createdActivity = activity;
    }

    public static void onStart(Activity activity) {
        startedActivity = activity;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity)
            resumedActivity = null;
    }

    public static void onStop(Activity activity) {
        if (startedActivity == activity)
            startedActivity = null;
    }

    public static void onDestroy(Activity activity) {
        if (createdActivity == activity)
            createdActivity = null;
    }

    /** Closes the ad on screen, if any, and says whether it did. */
    public static boolean onBackPressed() {
        if (showingLocation == null)
            return false;
        final String location = showingLocation;
        final boolean rewarded = showingRewardedVideo;
        showingLocation = null;
        showingRewardedVideo = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewarded && delegate != null) {
                    delegate.didDismissRewardedVideo(location);
                    delegate.didCloseRewardedVideo(location);
                }
            }
        });
        return true;
    }

    /**
     * Caching an interstitial here never calls the delegate, whereas the Chartboost SDK reports a
     * cached or failed interstitial to its delegate.
     */
    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (started)
                    cachedInterstitials.add(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    /**
     * Showing an interstitial here makes no delegate callback, and closing it with onBackPressed
     * makes none either, unlike the Chartboost SDK, which reports the display and the close.
     */
    public static void showInterstitial(String location) {
        if (showingLocation != null || !cachedInterstitials.remove(location))
            return;
        showingLocation = location;
        showingRewardedVideo = false;
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    if (delegate != null)
                        delegate.didFailToLoadRewardedVideo(location,
                                CBError.CBImpressionError.SESSION_NOT_STARTED);
                    return;
                }
                if (cachedRewardedVideos.add(location) && delegate != null)
                    delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (showingLocation != null || !cachedRewardedVideos.remove(location))
            return;
        showingLocation = location;
        showingRewardedVideo = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.willDisplayVideo(location);
                    delegate.didDisplayRewardedVideo(location);
                    // The video completes the moment it is shown and the reward is fixed at 1
                    // here, whereas the Chartboost SDK completes after playback with the reward
                    // configured for the app.
                    delegate.didCompleteRewardedVideo(location, 1);
                }
            }
        });
    }
}
