package com.fenrevan.finaassistant.common.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.a;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.am;
import okhttp3.aq;
import okhttp3.aw;

public class OkHttpImageDownloader extends BaseImageDownloader {

	private am client;
	public OkHttpImageDownloader(Context context, am client) {
		super(context, 5 * 1000, 20 * 1000); // support timeout
		this.client = client;
	}
	@Override
	protected InputStream b(String imageUri, Object extra) throws IOException {
		aw response = client.a(new aq.a().a(imageUri).d()).b();
		if (response.c() != 200) {
			throw new IOException("Image request failed with response code " + response.c());
		}
		return new a(
				new BufferedInputStream(response.h().d(), 32768),
				(int) response.h().b());
	}
}
