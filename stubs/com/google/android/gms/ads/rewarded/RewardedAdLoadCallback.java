// Stand-in for the AdMob SDK's rewarded API (not the real SDK): the result of RewardedAd.loadAd,
// delivered on the main looper.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
