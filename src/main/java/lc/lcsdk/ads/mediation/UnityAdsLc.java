/*
 * Adapts Unity Ads to the mediation interface. Init writes a consent flag into Unity Ads metadata,
 * and each lifecycle hook does nothing.
 */
package lc.lcsdk.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.metadata.MetaData;

public class UnityAdsLc implements AdMediationLc {

	@Override
	public void Init(Activity context) {
		setConsent(context);
	}

	/**
	 * Consent is always granted here, as committed GDPR metadata. None of the lifecycle hooks reach
	 * Unity Ads.
	 */
	public void setConsent(Context context) {
		// A new MetaData object is made on each call, so the key is written again whenever Init
		// runs.
		MetaData gdprMetaData = new MetaData(context);
		gdprMetaData.set("gdpr.consent", true);
		// The value set above takes effect only through this commit.
		gdprMetaData.commit();
	}

	@Override
	public void onResume(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {

	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void onPause(Activity context) {

	}

	@Override
	public void onRestart(Activity context) {
	}

	@Override
	public void onBackPressed(Activity context) {

	}

}
