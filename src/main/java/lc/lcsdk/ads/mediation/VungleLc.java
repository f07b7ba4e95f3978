package lc.lcsdk.ads.mediation;

import android.app.Activity;

import com.vungle.warren.Vungle;

public class VungleLc implements AdMediationLc {

	@Override
	public void Init(Activity context) {
		// Vungle's consent call is static, so no context is passed.
		setConsent();
	}

	/**
	 * Consent is always granted here, for version 1.0.0 of the consent message. None of the lifecycle
	 * hooks reach Vungle.
	 */
	public void setConsent() {
		// The version string is stored with the status. A different string records consent for
		// another message version.
		Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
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
