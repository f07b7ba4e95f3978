/*
 * Wraps a Facebook Audience Network interstitial behind AdLc, while rewarded ads report false.
 * init creates the ad, attaches a listener that only logs each event, and starts the first load.
 * init must therefore run before showInterstitial, or the interstitialAd field is still null.
 */
package lc.lcsdk.ads.network;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import lc.lcsdk.LogLc;
import lc.lcsdk.UnitySendMsg;
import lc.lcsdk.ads.AdsId;

// Facebook 的广告控制类
// 只有全屏，没有激励
public class FacebookAd extends AdLc {

	private InterstitialAd interstitialAd;
	private boolean bBannerLoaded = false;
	private AdView adView = null;

	@Override
	public void init(Activity context) {
		this.context = context;
		
		interstitialAd = new InterstitialAd(context, AdsId.facebookFullId);
		
        // Listener callbacks only log; none of them triggers a reload or notifies Unity.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogLc.Log("Facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogLc.Log("Facebook Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogLc.Log("Facebook Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogLc.Log("Facebook Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogLc.Log("Facebook Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogLc.Log("Facebook interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
	}

	@Override
	public boolean showInterstitial() {
		// When an ad is loaded it is shown and Unity is told. No new load starts after a show, so
		// the next call that finds no loaded ad requests one and returns false.
		if(interstitialAd.isAdLoaded())
		{
			interstitialAd.show();
			(new UnitySendMsg()).Send("NotAdmobFull");
			return true;
		}
		// Returning false after requesting a load lets the caller fall back to another network for
		// this attempt.
		interstitialAd.loadAd();
		return false;
	}

	@Override
	public boolean showReward() {
		return false;
	}

	@Override
	public boolean hasRewardAds()
	{
		return false;
	}
}
