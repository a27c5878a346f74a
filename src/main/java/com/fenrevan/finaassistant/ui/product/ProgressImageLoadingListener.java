/*
 * Ties a progress bar to one image load: the bar is made visible when loading starts and hidden
 * when the load fails or completes. It extends the library's SimpleImageLoadingListener, so
 * callbacks not overridden here keep that class's default behaviour.
 */
package com.fenrevan.finaassistant.ui.product;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener for image loading process. Shows the progress bar while an image
 * is loading and hides it when loading ends.
 */
class ProgressImageLoadingListener extends SimpleImageLoadingListener {

	final ExampleActivity.ExamplePagerAdapter adapter;
	/**
	 * The bar that every overridden callback toggles; fixed at construction.
	 */
	private final ProgressBar progressBar;

	ProgressImageLoadingListener(ExampleActivity.ExamplePagerAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
