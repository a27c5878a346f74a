/*
 * Holds one shared Gson instance, created when the class loads, and parses JSON into a given
 * class, returning null instead of throwing on malformed input.
 */
package com.fenrevan.finaassistant.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 *Json解析类
 */

public class JsonUtils {
	/**
	 * The field is public and not final, so any reassignment changes what fromJson and getGson
	 * use.
	 */
	public static Gson gson = null;
	
	private JsonUtils(){}
	
	static {
		if (gson == null) {
			synchronized (JsonUtils.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
	}

	public static Gson getGson() {
		return gson;
	}

    /**
     *加载完服务器返回的json数据后根据类型进行解析，解析失败时返回null
     * @param json 解析的json数据
     * @param clazz 解析json数据的类
     */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;
		try {
			// Gson also returns null for null or empty input; only JsonSyntaxException is caught,
			// so other Gson exceptions still reach the caller.
			t = gson.fromJson(json, clazz);
		} catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}

}
