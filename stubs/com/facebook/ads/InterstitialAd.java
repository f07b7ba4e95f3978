// Stand-in for the Facebook Audience Network SDK's interstitial (not the real SDK): a load
// completes on the main looper; a show delivers displayed then dismissed and uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    /**
     * Unlike the real SDK, this stub makes no network request: any non-empty placement id loads,
     * and reloading a loaded ad sends no second callback.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (adListener != null)
                        adListener.onError(InterstitialAd.this, new AdError("No placement id"));
                    return;
                }
                if (loaded)
                    return;
                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // Dismissal comes straight after display with no user action, and
                    // onLoggingImpression is never called; the real SDK reports dismissal when the
                    // user closes the ad.
                    adListener.onInterstitialDisplayed(InterstitialAd.this);
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
