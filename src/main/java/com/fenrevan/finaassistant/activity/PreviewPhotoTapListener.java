package com.fenrevan.finaassistant.activity;

import android.view.View;

class PreviewPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	final PreviewPhotoActivity activity;

	PreviewPhotoTapListener(PreviewPhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (!activity.editMode) {
			activity.toggleBars();
		}
	}
}
