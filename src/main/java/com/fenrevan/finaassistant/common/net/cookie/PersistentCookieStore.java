package com.fenrevan.finaassistant.common.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的 Cookie 存储：按 名称@域名 保存在 SharedPreferences 中，进程重启后仍可使用。
 */
public class PersistentCookieStore {

	private static final String PREFS_NAME = "CookiePrefs";

	private final SharedPreferences prefs;
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Object value : prefs.getAll().values()) {
			String[] parts = String.valueOf(value).split("\n", 2);
			HttpUrl url = parts.length == 2 ? HttpUrl.parse(parts[0]) : null;
			Cookie cookie = url == null ? null : Cookie.parse(url, parts[1]);
			if (cookie != null) {
				cookies.add(cookie);
			}
		}
	}

	public synchronized void add(HttpUrl url, Cookie cookie) {
		removeMatching(cookie);
		String key = cookie.name() + "@" + cookie.domain();
		if (cookie.expiresAt() < System.currentTimeMillis()) {
			prefs.edit().remove(key).apply();
			return;
		}
		cookies.add(cookie);
		String origin = (cookie.secure() ? "https://" : "http://") + cookie.domain() + "/";
		prefs.edit().putString(key, origin + "\n" + cookie.toString()).apply();
	}

	public synchronized List<Cookie> get(HttpUrl url) {
		List<Cookie> result = new ArrayList<Cookie>();
		long now = System.currentTimeMillis();
		for (Cookie cookie : cookies) {
			if (cookie.expiresAt() >= now && cookie.matches(url)) {
				result.add(cookie);
			}
		}
		return result;
	}

	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies);
	}

	public synchronized void removeAll() {
		cookies.clear();
		prefs.edit().clear().apply();
	}

	private void removeMatching(Cookie cookie) {
		for (int i = cookies.size() - 1; i >= 0; i--) {
			Cookie old = cookies.get(i);
			if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
				cookies.remove(i);
			}
		}
	}
}
