/*
 * Thin static wrappers around SharedPreferences, plus the file names and keys the app stores
 * under. Each call opens the named file in MODE_PRIVATE. It then either reads one key with a
 * caller-supplied default, or edits and commits at once, so no editor is shared between calls. The
 * nested classes and constants only hold strings to pass as prefName and key.
 */
package com.fenrevan.finaassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类<br>
 * 使用{@link SharedPreferences}存储数据
 * <p/>
 */
public class PreferenceUtils {

    public static void putBoolean(Context context, String prefName, String key,
                                   boolean value) {
        // Within one process, getSharedPreferences returns the same cached instance for a name, so
        // repeated lookups here do not reread the file each time.
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // commit() writes to disk on the calling thread and blocks until done; its boolean result
        // is dropped, so a failed write goes unnoticed by the caller.
        sp.edit().putBoolean(key, value).commit();
    }

    public static void putFloat(Context context, String prefName, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    // 以下是存取数据的，几个常用的，可以自己加
    public static void putInt(Context context, String prefName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String prefName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String prefName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Passing a null value removes the key, the same as calling remove.
        sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String prefName, String key,
                                      boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // defValue comes back only when the key is absent; a value stored under the same key with
        // another type throws ClassCastException instead.
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String prefName, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static int getInt(Context context, String prefName, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Int and long values are stored as different types, so a key written with putInt must be
        // read with getInt, not getLong.
        return sp.getInt(key, defValue);
    }

    public static long getLong(Context context, String prefName, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString(Context context, String prefName, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void remove(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    public static void clear(Context context, String prefName) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Removes every key in the named file, not only the ones declared below; the file name can
        // still be used for later writes.
        sp.edit().clear().commit();
    }

    public static boolean contains(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Lets callers tell a missing key from one stored with the default value, which the get
        // methods cannot do.
        return sp.contains(key);
    }

    /**
     * Key names only; which prefName file each one goes with is up to the caller.
     */
    public static final class UserKeys {

        public final static String userPictureKey = "USERPICTURE";

        public final static String loginStatusKey = "LOGINSTATUS";

        public final static String userIdKey = "USERID";

        public final static String userNameKey = "USERNAME";

        public final static String idCardKey = "IDCARD";

        public final static String personNameKey = "PERSONNAME";

        public final static String widthPixelsKey = "WIDTHPIXELS";

        public final static String heightPixelsKey = "HEIGHTPIXELS";

        public final static String isPartnerKey = "ISPARTNER";
    }


    public static final class SessionKeys {

        public static final String topGroupIdKey = "topGroupId";

        public static final String disturbedKey = "isDisturbed";

        public static final String voiceKey = "isVoice";

        public static final String vibrationKey = "isVibration";

        public static final String sessionIdKey = "sessionId";

    }


    public static final class ChannelKeys {
        public static final String channelIdKey = "channelId";

    }

    //SharedPreferences文件名

    public static final String msgCentrePref = "MsgCentre";
    /**
     * Values for the prefName argument; each names a separate preferences file, so the same key in
     * two of them holds two independent values.
     */
    public static final String userFirstPref = "UserFirst";
    public static final String userInfoPref = "UserInfo";
    public static final String pushPref = "push";

    //UserFirstPref的key
    public static final String userFirstLoginKey = "USERFIRSTLOGIN";
    public static final String userFirstApplyKey = "USERFIRSTAPPLY";
}
