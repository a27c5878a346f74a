package com.fenrevan.finaassistant.common.net;

import java.io.IOException;

import okhttp3.aj;
import okhttp3.aw;

/**
 * 添加请求头的拦截器
 */
class HeaderInterceptor implements aj{

	final HttpManager httpManager;

	HeaderInterceptor(HttpManager httpManager) {
		this.httpManager = httpManager;
	}

	@Override
	public aw a(aj.a chain) throws IOException {
		return chain.a(chain
				.a()
				.f()
				.b("AppClient", httpManager.clientInfo)
				.b("User-Agent", httpManager.userAgent)
				.d());
	}
}
