/*
 * Wraps Chartboost interstitial and rewarded video behind AdLc. init configures and starts the SDK
 * and caches both formats. The show methods request a cache and show an ad only when one is
 * already available. The delegate tells Unity when a rewarded video completes. init must run
 * before any show call, since the SDK is started there.
 */
package lc.lcsdk.ads.network;

import android.app.Activity;

import com.admob.eu.consent.AdMobEUConsent;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import lc.lcsdk.LogLc;
import lc.lcsdk.UnitySendMsg;
import lc.lcsdk.ads.AdsId;

// Chartboost 广告控制类
public class ChartboostAd extends AdLc {

	/**
	 * Only the completion callback acts; load, cache, display and close events are ignored.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {

		}

		@Override
		public void didDismissRewardedVideo(String location) {

		}

		@Override
		public void didCloseRewardedVideo(String location) {

		}

		@Override
		public void didClickRewardedVideo(String location) {

		}

		@Override
		public void didCacheRewardedVideo(String location) {

		}

		@Override
		public void willDisplayVideo(String location) {

		}

		@Override
		public void didDisplayRewardedVideo(String location) {

		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {

			(new UnitySendMsg()).Send("ChartboostAdsReward");
		}
	};

	@Override
	public void init(Activity context) {
		this.context = context;

		// Data collection is restricted before startWithAppId, so the setting is in place before
		// the SDK starts when only non-personalized requests are allowed.
		if (AdMobEUConsent.isShowNonPersonalizedAdRequests)
			Chartboost.restrictDataCollection(this.context, true);

		Chartboost.setDelegate(delegate);
		Chartboost.startWithAppId(context, AdsId.chartboostAppId,
				AdsId.chartboostAppSign);
		Chartboost.onCreate(context);
		Chartboost.cacheInterstitial("Default");
		Chartboost.cacheRewardedVideo("Default");

	}

	@Override
	public boolean showInterstitial() {
		// Caching first requests an ad for a later call. If nothing is cached yet, this call
		// returns false so the caller can try another network.
		Chartboost.cacheInterstitial("Default");
		// Unity is told that a non-AdMob interstitial is showing before the ad is displayed.
		if (Chartboost.hasInterstitial("Default")) {
			(new UnitySendMsg()).Send("NotAdmobFull");
			Chartboost.showInterstitial("Default");
			LogLc.Log("Chartboost Interstitial Show");
			return true;
		} else
			LogLc.Log("Chartboost Interstitial Not Loaded");
		return false;
	}

	@Override
	public boolean showReward() {
		Chartboost.cacheRewardedVideo("Game Over");
		if (Chartboost.hasRewardedVideo("Game Over")) {
			Chartboost.showRewardedVideo("Game Over");
			LogLc.Log("Chartboost Reward Show");
			return true;
		} else
			LogLc.Log("Chartboost Reward Not Loaded");
		return false;
	}
	
	@Override
	public boolean hasRewardAds()
	{
		// Checks the same "Game Over" location that showReward uses, without requesting a cache.
		return Chartboost.hasRewardedVideo("Game Over");
	}
}
