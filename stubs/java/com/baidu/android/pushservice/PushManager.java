// Stand-in for the Baidu Cloud Push SDK (PushManager). There is no push service here:
// startWork only records the last call in static fields and starts nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** Login type passed to the last startWork call. */
	public static int loginType;
	/** Api key passed to the last startWork call, null before any call. */
	public static String apiKey;

	public static void startWork(Context context, int loginValueType, String api_key) {
		loginType = loginValueType;
		apiKey = api_key;
	}
}
