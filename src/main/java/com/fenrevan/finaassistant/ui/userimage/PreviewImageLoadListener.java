/*
 * Shows the preview activity's progress bar when an image load starts and hides it when the load
 * fails or completes, so the spinner is visible only while a load is running.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewImageLoadListener extends SimpleImageLoadingListener {
    final PreviewImageActivity activity;
    PreviewImageLoadListener(PreviewImageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure must hide the bar too, or it would stay visible after a failed load.
        activity.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);

    }
}
