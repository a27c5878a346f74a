/*
 * Shows a progress bar over one preview page while its image loads, and hides it when loading
 * completes or fails; each listener gets its own bar, so pages do not affect each other.
 */
package com.fenrevan.finaassistant.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewImageLoadingListener extends SimpleImageLoadingListener {
	final PreviewPhotoActivity.PhotoPagerAdapter activity;
    /**
     * Bar belonging to the page whose image this listener follows.
     */
    private final ProgressBar progressBar;

	PreviewImageLoadingListener(PreviewPhotoActivity.PhotoPagerAdapter adapter, ProgressBar progressBar) {
        this.activity = adapter;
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
