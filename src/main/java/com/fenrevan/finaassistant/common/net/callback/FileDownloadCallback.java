package com.fenrevan.finaassistant.common.net.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件下载回调：在后台线程把响应内容写入给定目录下的文件，
 * 开始、进度、成功与失败都在主线程通知。非 2xx 的响应按失败处理。
 */
public abstract class FileDownloadCallback implements Callback {

	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	private final String dirPath;
	private final String fileName;

	public FileDownloadCallback(String dirPath, String fileName) {
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		final Object tag = call.request().tag();
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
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
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
		final File file;
		try {
			file = saveFile(response);
		} catch (IOException e) {
			onFailure(call, e);
			return;
		} finally {
			response.close();
		}
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(tag, response, file);
			}
		});
	}

	/**
	 * 写入文件，每读一段报告一次进度（已下载比例 0~1，总长度；长度未知时总长度为 -1、比例为 0）
	 */
	private File saveFile(Response response) throws IOException {
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dirPath);
		}
		File file = new File(dir, fileName);
		final long total = response.body().contentLength();
		long sum = 0;
		byte[] buf = new byte[2048];
		InputStream in = response.body().byteStream();
		OutputStream out = new FileOutputStream(file);
		try {
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				sum += len;
				final float progress = total > 0 ? sum * 1.0F / total : 0;
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						onProgress(progress, total);
					}
				});
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	/**
	 * 开始写入文件（主线程）
	 */
	public abstract void onStart();

	/**
	 * 下载进度（主线程）
	 */
	public abstract void onProgress(float progress, long total);

	/**
	 * 文件已保存（主线程）
	 */
	public abstract void onSuccess(Object tag, Response response, File file);

	/**
	 * 下载失败（主线程）
	 */
	public abstract void onFailure(Object tag, IOException e);
}
