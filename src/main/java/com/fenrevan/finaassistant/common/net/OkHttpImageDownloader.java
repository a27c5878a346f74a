/*
 * Universal Image Loader downloader that fetches network images through a supplied OkHttp client
 * instead of the base class's own connection, so image requests use that client's interceptors,
 * cookies and TLS settings.
 */
package com.fenrevan.finaassistant.common.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpImageDownloader extends BaseImageDownloader {

	private OkHttpClient client;
	public OkHttpImageDownloader(Context context, OkHttpClient client) {
		// These 5 s and 20 s timeouts go to the base class; the overridden fetch below relies on
		// the client's own timeouts instead.
		super(context, 5 * 1000, 20 * 1000); // support timeout
		this.client = client;
	}
	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		Response response = client.newCall(new Request.Builder().url(imageUri).build()).execute();
		// Any status other than 200, including other 2xx codes, closes the response and fails the
		// load with an IOException.
		if (response.code() != 200) {
			int code = response.code();
			response.close();
			throw new IOException("Image request failed with response code " + code);
		}
		// The body stream gets a 32 KB buffer, and the declared body length is cast to int.
		return new ContentLengthInputStream(
				new BufferedInputStream(response.body().byteStream(), 32768),
				(int) response.body().contentLength());
	}
}
