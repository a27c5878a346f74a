/*
 * Dialog button handler that first calls jumpToShow on the activity and then dismisses the
 * activity's dialog field.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class VideoSampleExitClickListener implements DialogInterface.OnClickListener {
	final VideoSampleActivity activity;
	VideoSampleExitClickListener(VideoSampleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.jumpToShow();
		activity.dialog.dismiss();
	}
}
