/*
 * Keeps one process-wide, lazily created list of activities that callers add to, and finishes them
 * all at once on exit.
 */
package lc.lcsdk.lc;

import android.app.Activity;

import java.util.ArrayList;

// 记录打开的 Activity，退出时全部关闭

public class ApplicationLc {

	private static ApplicationLc applicationLc;

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ApplicationLc getInstance() {
		if (applicationLc == null) {
			applicationLc = new ApplicationLc();
		}
		return applicationLc;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every remembered activity, so the whole app closes.
	 */
	public void exit() {
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		// Clearing drops the references, so a later exit does not finish the same activities
		// again.
		activities.clear();
	}
}
