// Stand-in for the AdMob SDK's old rewarded-video API (not the real SDK): the one shared instance
// that MobileAds hands out. A load fills unless its unit id is in MobileAds.unfilledUnits; a show
// plays through opened, started, completed, rewarded and closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private static final String REWARD_TYPE = "reward";
    /**
     * The reward is always one of type "reward" here, while AdMob takes both from the ad unit's
     * settings.
     */
    private static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.requestedUnits.add(adUnitId);
        MobileAds.lastRequest = request;
        final boolean filled = !MobileAds.unfilledUnits.contains(adUnitId);
        handler.post(() -> {
            loaded = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onRewardedVideoAdLoaded();
            } else {
                // 3: no fill
                listener.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    /** Does nothing unless an ad is loaded. A shown ad is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewarded(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** No video plays in this stand-in, so there is nothing to pause. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    /** Drops any pending callbacks and the loaded ad. */
    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        listener = null;
    }
}
