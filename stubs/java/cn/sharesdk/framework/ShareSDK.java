// Stand-in for ShareSDK (ShareSDK): there are no share platforms here; initSDK only records that it
// was called.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** True once initSDK has been called. */
	public static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}
}
