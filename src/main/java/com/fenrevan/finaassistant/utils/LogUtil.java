/*
 * Logging wrappers gated by the public enabled flag. The flag starts false, so nothing is written
 * until some caller sets it to true. Methods without a tag argument log under "LogUtil", and debug
 * writes at info level, just like info.
 */
package com.fenrevan.finaassistant.utils;

import android.util.Log;

/**
 * Log日志工具类
 */
public class LogUtil {
    public static boolean enabled = false;
    public static final String TAG = "LogUtil";

    public static void info(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled)
            Log.e(TAG, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void infoForClass(Class clazz, String msg) {
        // The tag is the class's simple name; a null class throws NullPointerException, but only
        // while logging is enabled.
        if (enabled)
            Log.i(clazz.getSimpleName(), msg);
    }

    /** 以类名为标签输出日志（与infoForClass相同） */
    public static void log(Class clazz, String msg) {
        infoForClass(clazz, msg);
    }
}
