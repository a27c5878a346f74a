/*
 * Process-wide OkHttp wrapper. getInstance builds a single client with the header interceptor, a
 * persistent cookie jar, 15-second timeouts, no connection retries, DebugHostVerifier and an
 * SSLContext built on TrustAllManager. get, post and postJson enqueue asynchronous calls labelled
 * with a caller tag, and cancel later matches that tag against the dispatcher's calls. appContext
 * must be set before the instance is created, because the field initialisers and the constructor
 * both read it.
 */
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

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	private static final int CONNECT_TIMEOUT_SECONDS = 15;
	private static final int READ_TIMEOUT_SECONDS = 15;
	private static final int WRITE_TIMEOUT_SECONDS = 15;

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile HttpManager instance;
	private static Context appContext;
	private OkHttpClient client;
	private Interceptor headerInterceptor = new HeaderInterceptor(this);

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	public static boolean loggingEnabled;

	/**
	 * Runs as a field initialiser during construction, so it sees the appContext assigned just
	 * before the constructor call; it is null if the JSON could not be built.
	 */
	String clientInfo = buildClientInfo(appContext);
	String userAgent;

	/**
	 * The url argument is not used, so every stored cookie is returned. The casts hold because the
	 * constructor installs a CookieJarAdapter over a PersistentCookieStore.
	 */
	public List<Cookie> getCookies(HttpUrl url) {
		PersistentCookieStore cookieStore = (PersistentCookieStore) ((CookieJarAdapter) client.cookieJar()).getCookieStore();
		List<Cookie> list = cookieStore.getCookies();
		return list;
	}

	public void clearCookies(){
		PersistentCookieStore cookieStore = (PersistentCookieStore) ((CookieJarAdapter) client.cookieJar()).getCookieStore();
		cookieStore.removeAll();
	}
	/**
	 * Only the context from the first successful call is kept. If construction throws, the error
	 * is printed, null is returned, and the next call tries again because instance is still null.
	 */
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

	public OkHttpClient getClient() {
		return client;
	}

	private HttpManager() throws IOException, NoSuchAlgorithmException, KeyManagementException {

		// A throwaway WebView supplies the device's browser user agent for the User-Agent header.
		WebView mWebView = new WebView(appContext);
		userAgent = mWebView.getSettings().getUserAgentString();
		mWebView.destroy();

		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
		CookieJarAdapter cookie =new CookieJarAdapter(new PersistentCookieStore(appContext));
		// With retryOnConnectionFailure(false), a failed connection reaches the callback as a
		// failure instead of being retried on another route.
		client = new OkHttpClient.Builder()
				.addInterceptor(headerInterceptor)
				.cookieJar(cookie)
				.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.hostnameVerifier(new DebugHostVerifier(this))
				.sslSocketFactory(sc.getSocketFactory()).build();
	}

	/**
	 * get远程请求
	 *
	 * @param url        远程请求地址
	 * @param tag        远程请求标记
	 * @param handler    结果返回回调接口
	 */
	@SuppressWarnings("WeakerAccess")
	public <T> Call get(String url, Object tag, Callback handler) {

		// The call is enqueued, so handler runs on an OkHttp worker thread; the returned Call and
		// the tag both let the request be cancelled.
		Request request = new Request.Builder()
				.url(url)
				.tag(tag)
				.build();
		Call call = client.newCall(request);
		call.enqueue(handler);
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
	public <T> Call post(String url, RequestBody requestBody, Object tag, Callback handler) {

		Request.Builder builder = new Request.Builder();

		builder.url(url);
		builder.tag(tag);

		// A null body becomes an empty form body, because OkHttp requires a body for POST.
		if (requestBody == null) {
			FormBody.Builder formBody = new FormBody.Builder();
			requestBody = formBody.build();
		}
		builder.post(requestBody);
		Call call = client.newCall(builder.build());
		call.enqueue(handler);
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
	public <T> Call postJson(String url, String json, Object tag, Callback handler) {

		// The string is encoded with the UTF-8 charset named in JSON_MEDIA_TYPE.
		Request.Builder builder = new Request.Builder()
				.url(url)
				.tag(tag)
				.post(RequestBody.create(JSON_MEDIA_TYPE,json));

		Call call = client.newCall(builder.build());
		call.enqueue(handler);
		return call;
	}

	/**
	 * The dispatcher keeps queued and running calls in separate lists, so both are scanned; tag
	 * must not be null because matching calls tag.equals.
	 */
	public void cancel(Object tag) {
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancelAll() {
		for (Call call : client.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			call.cancel();
		}
	}

	/**
	 * Produces one JSON string such as
	 * {"Platform":"Android",...,"AppName":"financeAssistant",...}, with DeviceCode wrapped as
	 * {IMEI:value}; returns null if a JSONException occurs.
	 */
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
