package com.fenrevan.finaassistant.common.net.body;

import java.io.IOException;

import okhttp3.ak;
import okhttp3.as;

import com.fenrevan.finaassistant.common.net.d.ProgressListener;

import okio.ad;
import okio.h;
import okio.s;

public class ProgressRequestBody extends as {

	//实际的待包装请求体
	private final as delegate;
	//进度回调接口
	final ProgressListener progressListener;
	//包装完成的BufferedSink
	private h bufferedSink;

	public ProgressRequestBody(as delegate, ProgressListener progressListener) {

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
	public ak a() {
		return delegate.a();
	}

	/**
	 * 返回实际请求体的长度
	 */
	@Override
	public long b() throws IOException {
		return delegate.b();
	}

	/**
	 * 重写进行写入
	 */
	@Override
	public void a(h sink) throws IOException {
		if (bufferedSink == null) {
			//包装
			bufferedSink = s.a(wrapSink(sink));
		}
		//写入
		delegate.a(bufferedSink);
		//刷新
		bufferedSink.flush();

	}

	/**
	 * 包装
	 */
	private ad wrapSink(ad sink) {
		return new CountingSink(this,sink);
	}
}
