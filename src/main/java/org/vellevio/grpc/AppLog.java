/*
 * Static logging helpers that forward a message to Android's Log under one shared tag; each method
 * logs only when the static level is at least its threshold, from 1 for verbose up to 5 for error.
 */
package org.vellevio.grpc;

import android.util.Log;

public class AppLog {
    private static String tag = "V3";
    /**
     * At 5 every threshold from 1 to 5 is met, so all five methods log; a value of 3 would silence
     * verbose and debug.
     */
    private static int level = 5;

    private static long lastLogTime = 0;
    private static final Object lock = new Object();

    public static void verbose(String msg) {
        if (level >= 1) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (level >= 2) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (level >= 3) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        if (level >= 4) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        if (level >= 5) {
            Log.e(tag, msg);
        }
    }
}
