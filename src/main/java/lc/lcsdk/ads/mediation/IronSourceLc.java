/*
 * Adapts IronSource to the AdMediationLc lifecycle: Init grants consent, onResume and onPause
 * forward to the SDK, and the other callbacks do nothing.
 */
package lc.lcsdk.ads.mediation;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceLc implements AdMediationLc {
	

	@Override
	public void Init(Activity context) {
		setConsent();
	}

	public void setConsent() {
		// Passing true grants consent every time Init runs, whatever activity is passed in.
		IronSource.setConsent(true);
	}
	
	@Override
	public void onResume(Activity context) {
		IronSource.onResume(context);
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
		IronSource.onPause(context);
	}
	
	@Override
	public void onRestart(Activity context) {
	}

	@Override
	public void onBackPressed(Activity context) {

	}

}
