package com.fenrevan.finaassistant.common.net.callback;

import android.os.Handler;
import android.os.Looper;

import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络请求回调：在后台线程读取响应内容，再把结果交给主线程的 onSuccess / onFailure。
 * The request's tag is handed on; the optional ResultListener hears the same outcome.
 */
public abstract class ResponseCallback implements Callback {

	protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	protected ResultListener listener;

	public ResponseCallback() {
	}

	public ResponseCallback(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		final Object tag = call.request().tag();
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(e.getMessage());
				}
				onFailure(tag, e);
			}
		});
	}

	@Override
	public void onResponse(Call call, final Response response) throws IOException {
		final Object tag = call.request().tag();
		if (!response.isSuccessful()) {
			response.close();
			onFailure(call, new IOException("HTTP " + response.code()));
			return;
		}
		final String body;
		try {
			body = response.body().string();
		} catch (IOException e) {
			onFailure(call, e);
			return;
		}
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSuccess(body);
				}
				onSuccess(tag, response, body);
			}
		});
	}

	/**
	 * 请求成功（主线程）
	 */
	public abstract void onSuccess(Object tag, Response response, String result);

	/**
	 * 请求失败（主线程）
	 */
	public void onFailure(Object tag, IOException e) {
	}
}
