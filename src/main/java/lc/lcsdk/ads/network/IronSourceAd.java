/*
 * Wraps IronSource interstitial and rewarded video behind AdLc. init starts the SDK once per ad
 * unit with the same app key, preloads an interstitial, and registers a rewarded listener that
 * reports earned rewards to Unity. The show methods then consult the SDK's readiness flags.
 */
package lc.lcsdk.ads.network;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import lc.lcsdk.UnitySendMsg;
import lc.lcsdk.ads.AdsId;

// IronSource 广告控制类
// 特异性：有 AdMediation 代码，有 AdNetwork 代码
public class IronSourceAd extends AdLc {

	@Override
	public void init(Activity context) {

		this.context = context;

		IronSource.init(this.context, AdsId.ironSourceAppKey,
				IronSource.AD_UNIT.REWARDED_VIDEO);
		IronSource.init(this.context, AdsId.ironSourceAppKey,
				IronSource.AD_UNIT.INTERSTITIAL);

		IronSource.loadInterstitial();

		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available) {

			}

			// Only the reward callback acts, sending "Reward" to Unity; the other events are
			// ignored.
			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				(new UnitySendMsg()).Send("Reward");
			}

			@Override
			public void onRewardedVideoAdEnded() {

			}

			@Override
			public void onRewardedVideoAdClosed() {

			}

			@Override
			public void onRewardedVideoAdClicked(Placement placement) {

			}

			@Override
			public void onRewardedVideoAdStarted() {

			}

			@Override
			public void onRewardedVideoAdOpened() {

			}

			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError error) {

			}
		});

	}

	@Override
	public boolean showInterstitial() {
		// A ready interstitial is shown and Unity is told. Otherwise a load is requested and false
		// is returned so the caller can try another network.
		if (IronSource.isInterstitialReady()) {
			IronSource.showInterstitial();
			(new UnitySendMsg()).Send("NotAdmobFull");
			return true;
		} else {
			IronSource.loadInterstitial();
			return false;
		}
	}

	@Override
	public boolean hasRewardAds() {
		return IronSource.isRewardedVideoAvailable();
	}
	@Override
	public boolean showReward()
	{
        // No load is requested here when no video is available.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
            return true;
        }
		return false;
	}

}
