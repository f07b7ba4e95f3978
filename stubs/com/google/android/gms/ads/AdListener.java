// Stand-in for the AdMob SDK (not the real SDK): the banner and interstitial event callbacks, all
// delivered on the main looper. Subclasses override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
