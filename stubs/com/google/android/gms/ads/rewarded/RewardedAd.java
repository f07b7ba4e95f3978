// Stand-in for the AdMob SDK's rewarded API (not the real SDK): one rewarded ad for one unit id. A
// load fills unless the unit id is in MobileAds.unfilledUnits; a show reports opened, the earned
// reward, then closed, and uses the ad up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    /**
     * The reward is always one of type "reward" here, while AdMob takes both from the ad unit's
     * settings.
     */
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;
    /** Reported to onRewardedAdFailedToShow when show is called with no ad loaded. */
    private static final int ERROR_CODE_NOT_READY = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.requestedUnits.add(adUnitId);
        MobileAds.lastRequest = request;
        final boolean filled = !MobileAds.unfilledUnits.contains(adUnitId);
        handler.post(() -> {
            loaded = filled;
            if (filled) {
                loadCallback.onRewardedAdLoaded();
            } else {
                // 3: no fill
                loadCallback.onRewardedAdFailedToLoad(3);
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            handler.post(() -> callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY));
            return;
        }
        loaded = false;
        handler.post(callback::onRewardedAdOpened);
        handler.post(() -> callback.onUserEarnedReward(new RewardItem(REWARD_TYPE, REWARD_AMOUNT)));
        handler.post(callback::onRewardedAdClosed);
    }
}
