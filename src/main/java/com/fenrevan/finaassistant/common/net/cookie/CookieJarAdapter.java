package com.fenrevan.finaassistant.common.net.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 PersistentCookieStore 接到 OkHttp 的 CookieJar 上。
 */
public class CookieJarAdapter implements CookieJar {

	private final PersistentCookieStore cookieStore;

	public CookieJarAdapter(PersistentCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		for (Cookie cookie : cookies) {
			cookieStore.add(url, cookie);
		}
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		return cookieStore.get(url);
	}
}
