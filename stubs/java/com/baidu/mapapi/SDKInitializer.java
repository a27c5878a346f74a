// Stand-in for the Baidu Map SDK (SDKInitializer). There is no map engine to start: initialize only
// records that it was called.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** True once initialize has been called. */
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
