package com.fenrevan.finaassistant.activity;

import android.view.View;

class PreviewPhotoTapListener implements uk.co.senab.photoview.d.e {
	final PreviewPhotoActivity activity;

	PreviewPhotoTapListener(PreviewPhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void a(View view, float x, float y) {
		if (!activity.editMode) {
			activity.toggleBars();
		}
	}
}
