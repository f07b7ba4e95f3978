/*
 * Adapts the Chartboost SDK to the AdMediationLc lifecycle interface. Init records a no-behavioral
 * data-use consent, and each activity lifecycle callback is forwarded to the matching static
 * Chartboost call, except onRestart, which does nothing.
 */
package lc.lcsdk.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;

// 设置 Chartboost 的数据收集规则
// 这里表示不行为收集数据
public class ChartboostLc implements AdMediationLc {
	
	@Override
	public void Init(Activity context) {
		setConsent(context);
	}
	
	public void setConsent(Context context) {
		Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
	}
	
	@Override
	public void onResume(Activity context) {
		Chartboost.onResume(context);
	}
	
	@Override
	public void onDestroy(Activity context) {
		Chartboost.onDestroy(context);
	}
	
	@Override
	public void onStart(Activity context) {
		Chartboost.onStart(context);
	}
	
	@Override
	public void onStop(Activity context) {
		Chartboost.onStop(context);
	}
	
	@Override
	public void onPause(Activity context) {
		Chartboost.onPause(context);
	}
	
	@Override
	public void onRestart(Activity context) {
	}
	
    @Override
    public void onBackPressed(Activity context) {
        // Chartboost.onBackPressed returns true when the SDK has handled the press itself, so the
        // activity's own back handling runs only when it returns false.
        if (Chartboost.onBackPressed())
            return;
        else
            context.onBackPressed();
    }

}
