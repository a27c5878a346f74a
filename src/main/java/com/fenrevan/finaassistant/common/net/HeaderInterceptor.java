/*
 * OkHttp application interceptor that rebuilds every outgoing request with two extra headers read
 * from HttpManager: the JSON client description and the WebView user agent.
 */
package com.fenrevan.finaassistant.common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 添加请求头的拦截器
 */
class HeaderInterceptor implements Interceptor{

	final HttpManager httpManager;

	HeaderInterceptor(HttpManager httpManager) {
		this.httpManager = httpManager;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		return chain.proceed(chain
				.request()
				.newBuilder()
				.addHeader("AppClient", asciiHeaderValue(httpManager.clientInfo))
				.addHeader("User-Agent", asciiHeaderValue(httpManager.userAgent))
				.build());
	}

	/**
	 * OkHttp rejects header values holding characters at 0x7f or above, so each such char becomes
	 * '?'; for example "Café" is sent as "Caf?".
	 */
	private static String asciiHeaderValue(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			sb.append(c >= 0x7f ? '?' : c);
		}
		return sb.toString();
	}
}
