// Stand-in for the AdMob SDK (not the real SDK): a full-screen ad. A load fills unless its unit id
// is in MobileAds.unfilledUnits; show() on a loaded ad reports it opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        MobileAds.requestedUnits.add(adUnitId);
        MobileAds.lastRequest = request;
        final boolean filled = !MobileAds.unfilledUnits.contains(adUnitId);
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = filled;
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                // 3: no fill
                adListener.onAdFailedToLoad(3);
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
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        // Closed follows opened at once here, while AdMob reports closed only when the user
        // dismisses the ad.
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
