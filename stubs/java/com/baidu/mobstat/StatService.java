// Stand-in for the Baidu Mobile Statistics SDK (StatService). Nothing is sent anywhere: the calls
// only record which page was last resumed and paused.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/** Class name of the page given to the last onResume call. */
	public static String lastResumed;
	/** Class name of the page given to the last onPause call. */
	public static String lastPaused;

	public static void onResume(Context context) {
		lastResumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		lastPaused = context.getClass().getName();
	}
}
