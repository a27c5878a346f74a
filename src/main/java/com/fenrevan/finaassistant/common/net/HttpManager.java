package com.fenrevan.finaassistant.common.net;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.fenrevan.finaassistant.common.net.cookie.CookieJarAdapter;
import com.fenrevan.finaassistant.common.net.cookie.PersistentCookieStore;
import com.fenrevan.finaassistant.utils.ConfigUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.ac;
import okhttp3.ah;
import okhttp3.aj;
import okhttp3.ak;
import okhttp3.am;
import okhttp3.aq;
import okhttp3.as;
import okhttp3.k;
import okhttp3.l;
import okhttp3.u;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	private static final int CONNECT_TIMEOUT_SECONDS = 15;
	private static final int READ_TIMEOUT_SECONDS = 15;
	private static final int WRITE_TIMEOUT_SECONDS = 15;

	private static HttpManager instance;
	private static Context appContext;
	private am client;
	private aj headerInterceptor = new HeaderInterceptor(this);

	public static final ak JSON_MEDIA_TYPE = ak.a("application/json; charset=utf-8");

	public static boolean loggingEnabled;

	String clientInfo = buildClientInfo(appContext);
	String userAgent;

	public List<u> getCookies(ah url) {
		PersistentCookieStore cookieStore = (PersistentCookieStore) ((CookieJarAdapter) client.f()).getCookieStore();
		List<u> list = cookieStore.getCookies();
		return list;
	}

	public void clearCookies(){
		PersistentCookieStore cookieStore = (PersistentCookieStore) ((CookieJarAdapter) client.f()).getCookieStore();
		cookieStore.removeAll();
	}
	public static final HttpManager getInstance(Context context) {
		if (instance == null)
			synchronized (HttpManager.class) {
				if (instance == null) {
					try {
						appContext = context;
						instance = new HttpManager();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		return instance;
	}

	public am getClient() {
		return client;
	}

	private HttpManager() throws IOException, NoSuchAlgorithmException, KeyManagementException {

		WebView mWebView = new WebView(appContext);
		userAgent = mWebView.getSettings().getUserAgentString();
		mWebView.destroy();

		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
		CookieJarAdapter cookie =new CookieJarAdapter(new PersistentCookieStore(appContext));
		client = new am.a()
				.a(headerInterceptor)
				.a(cookie)
				.a(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.b(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.c(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.c(false)
				.a(new DebugHostVerifier(this))
				.a(sc.getSocketFactory()).c();
	}

	/**
	 * get远程请求
	 *
	 * @param url        远程请求地址
	 * @param tag        远程请求标记
	 * @param handler    结果返回回调接口
	 */
	@SuppressWarnings("WeakerAccess")
	public <T> k get(String url, Object tag, l handler) {

		aq request = new aq.a()
				.a(url)
				.a(tag)
				.d();
		k call = client.a(request);
		call.a(handler);
		return call;
	}

	/**
	 * post远程请求
	 *
	 * @param url       远程请求地址
	 * @param requestBody      远程请求
	 * @param tag        远程请求标记
	 * @param handler    结果返回回调接口
	 * @return             Call对象
	 */
	@SuppressWarnings("WeakerAccess")
	public <T> k post(String url, as requestBody, Object tag, l handler) {

		aq.a builder = new aq.a();

		builder.a(url);
		builder.a(tag);

		if (requestBody == null) {
			ac.a formBody = new ac.a();
			requestBody = formBody.a();
		}
		builder.a(requestBody);
		k call = client.a(builder.d());
		call.a(handler);
		return call;
	}

	/**
	 * 使用json作为参数的post远程请求
	 *
	 * @param url        远程请求地址
	 * @param json          json格式参数
	 * @param tag        远程请求标记
	 * @param handler      结果返回回调接口
	 * @return             Call对象
	 */
	@SuppressWarnings("WeakerAccess")
	public <T> k postJson(String url, String json, Object tag, l handler) {

		aq.a builder = new aq.a()
				.a(url)
				.a(tag)
				.a(as.a(JSON_MEDIA_TYPE,json));

		k call = client.a(builder.d());
		call.a(handler);
		return call;
	}

	public void cancel(Object tag) {
		for (k call : client.t().e()) {
			if (tag.equals(call.a().e())) {
				call.c();
			}
		}
		for (k call : client.t().f()) {
			if (tag.equals(call.a().e())) {
				call.c();
			}
		}
	}

	public void cancelAll() {
		for (k call : client.t().e()) {
			call.c();
		}
		for (k call : client.t().f()) {
			call.c();
		}
	}

	public static String buildClientInfo(Context context) {
		JSONObject jsonObj = new JSONObject();
		String clientInfo = null;
		try {
			jsonObj.put("Platform", "Android");
			jsonObj.put("PlatformVersion", Build.VERSION.RELEASE);
			jsonObj.put("DeviceName", Build.BRAND + "|" + Build.MODEL);
			jsonObj.put("DeviceCode", "{IMEI:" + ConfigUtil.getImei(context) + "}");
			jsonObj.put("AppName", "financeAssistant");
			jsonObj.put("AppVersion", ConfigUtil.getAppVersion(context));
			clientInfo = jsonObj.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return clientInfo;
	}
}
