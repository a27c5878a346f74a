/*
 * Tapping the photo toggles the activity's bars, except in edit mode, where taps are ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class PreviewPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	final PreviewPhotoActivity activity;

	PreviewPhotoTapListener(PreviewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (!activity.editMode) {
			activity.toggleBars();
		}
	}
}
