/*
 * Adapts AppLovin to the mediation interface. Init only records user consent through AppLovin's
 * privacy settings, and every lifecycle hook is empty.
 */
package lc.lcsdk.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;

public class ApplovinLc implements AdMediationLc {

	@Override
	public void Init(Activity context) {
		// Init does nothing but set consent, so calling it again only repeats the same setting.
		setConsent(context);
	}

	/**
	 * Consent is always granted here. None of the lifecycle hooks reach AppLovin.
	 */
	public void setConsent(Context context) {
		AppLovinPrivacySettings.setHasUserConsent(true, context);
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
