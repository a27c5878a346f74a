package com.fenrevan.finaassistant.common.net.callback;

import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.JsonUtils;

import okhttp3.Response;

/**
 * 把响应的 json 解析为给定类型后交给 onSuccess；解析失败时结果为 null。
 */
public abstract class JsonCallback<T> extends ResponseCallback {

	private final Class<T> clazz;

	public JsonCallback(ResultListener listener, Class<T> clazz) {
		super(listener);
		this.clazz = clazz;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		onSuccess(tag, response, JsonUtils.fromJson(result, clazz));
	}

	public abstract void onSuccess(Object tag, Response response, T result);
}
