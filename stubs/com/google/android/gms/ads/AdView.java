// Stand-in for the AdMob SDK (not the real SDK): a banner view. Once a load fills, it shows a plain
// solid-colour strip of the banner's size with the word "Ad" on it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private TextView placeholder;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        MobileAds.requestedUnits.add(adUnitId);
        MobileAds.lastRequest = request;
        // Unlike the real SDK, this stub makes no network request: fill depends only on
        // MobileAds.unfilledUnits, and the result arrives on a later main-looper turn.
        final boolean filled = !MobileAds.unfilledUnits.contains(adUnitId);
        loading = true;
        handler.post(() -> {
            loading = false;
            if (filled) {
                showPlaceholder();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                // 3: no fill
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    /** Drops any load still pending, so its callback never arrives, and empties the view. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
        adListener = null;
        removeAllViews();
        placeholder = null;
    }

    /**
     * Draws a fixed dark strip labelled "Ad" where the real SDK would render the ad's creative;
     * later fills keep the first strip.
     */
    private void showPlaceholder() {
        if (placeholder != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextSize(16);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(55, 71, 79));
        addView(placeholder, new FrameLayout.LayoutParams(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density)));
    }
}
