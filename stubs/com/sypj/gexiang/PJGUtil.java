// Stand-in for Getui's analytics (not the real SDK): keeps that it was started.
package com.sypj.gexiang;

import android.app.Activity;

public class PJGUtil {
    public static Activity startedWith;

    public static void initGeShuGeXiang(Activity activity) {
        startedWith = activity;
    }
}
