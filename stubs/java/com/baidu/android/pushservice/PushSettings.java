// Stand-in for the Baidu Cloud Push SDK (PushSettings). Only records the debug switch.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	/** Value of the last enableDebugMode call. */
	public static boolean debugMode;

	public static void enableDebugMode(Context context, boolean debugEnabled) {
		debugMode = debugEnabled;
	}
}
