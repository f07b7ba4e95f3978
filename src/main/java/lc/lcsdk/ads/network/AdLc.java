/*
 * Base for ad-network wrappers whose defaults show nothing: every show and has method returns
 * false and every lifecycle hook is empty, so a subclass overrides only the formats it supports.
 */
package lc.lcsdk.ads.network;

import android.app.Activity;

// 广告网络的基类，默认实现均不展示广告

public class AdLc {

	protected Activity context = null;
	public int weight;

	public void init(Activity context) {
	}

	public boolean showInterstitial() {
		return false;
	}

	public boolean showReward() {
		return false;
	}

	public boolean showBanner() {
		return false;
	}

	public void hideBanner() {

	}

	public boolean hasRewardAds() {
		return false;
	}

	public boolean hasInterstitialAds() {
		return false;
	}

	public void onPause() {

	}

	public void onDestroy() {
	}

	public void onResume() {

	}
}
