/*
 * Declares one mediation network's setup call, plus a hook for each activity lifecycle event and
 * for the back key, all taking the activity.
 */
package lc.lcsdk.ads.mediation;

import android.app.Activity;

// 广告中介的接口：初始化（设置用户同意）和 Activity 生命周期
public interface AdMediationLc {

	void Init(Activity context);

	void onResume(Activity context);

	void onDestroy(Activity context);

	void onStart(Activity context);

	void onStop(Activity context);

	void onPause(Activity context);

	void onRestart(Activity context);

	void onBackPressed(Activity context);
}
