/*
 * RequestBody wrapper that reports upload progress: it passes content type and length through from
 * the wrapped body, and on each write it sends the wrapped body's bytes through a fresh
 * CountingSink that calls the listener.
 */
package com.fenrevan.finaassistant.common.net.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.fenrevan.finaassistant.common.net.d.ProgressListener;

import okio.Sink;
import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

	//实际的待包装请求体
	private final RequestBody delegate;
	//进度回调接口
	final ProgressListener progressListener;
	//包装完成的BufferedSink
	private BufferedSink bufferedSink;

	public ProgressRequestBody(RequestBody delegate, ProgressListener progressListener) {

		// A null listener fails here, at construction, instead of on the first write inside
		// CountingSink.
		if(progressListener==null){
			throw new NullPointerException("ProgressListener is not null");
		}

		this.delegate = delegate;
		this.progressListener = progressListener;
	}

	/**
	 * 返回实际请求体的类型
	 */
	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	/**
	 * 返回实际请求体的长度
	 */
	@Override
	public long contentLength() throws IOException {
		return delegate.contentLength();
	}

	/**
	 * 重写进行写入
	 */
	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		//包装
		bufferedSink = Okio.buffer(wrapSink(sink));
		//写入
		delegate.writeTo(bufferedSink);
		//刷新
		bufferedSink.flush();

	}

	/**
	 * 包装
	 */
	private Sink wrapSink(Sink sink) {
		// Each writeTo gets a new CountingSink, so writing the body a second time, such as on a
		// retry, counts again from 0.
		return new CountingSink(this,sink);
	}
}
