package com.fenrevan.finaassistant.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevan.finaassistant.common.codec.Decoder;
import com.fenrevan.finaassistant.common.codec.Encoder;

/**
 * SharedPreferences 的封装；敏感的值可经 Encoder 编码后保存、经 Decoder 解码后读取。
 * 保存 null 即删除该键。
 */
public class SharedPrefs {

	private final SharedPreferences prefs;

	public SharedPrefs(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/**
	 * 读取编码保存的值并解码，不存在时返回 null
	 */
	public Object get(String key, Decoder decoder) {
		String value = prefs.getString(key, null);
		if (value == null) {
			return null;
		}
		return new String(decoder.decode(value.getBytes()));
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * 编码后保存
	 */
	public void put(String key, String value, Encoder encoder) {
		put(key, value == null ? null : new String(encoder.encode(value.getBytes())));
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}
}
