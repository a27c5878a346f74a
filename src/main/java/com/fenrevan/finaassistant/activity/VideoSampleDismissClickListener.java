/*
 * Dialog button handler that dismisses the activity's own dialog field rather than the
 * DialogInterface it receives.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class VideoSampleDismissClickListener implements DialogInterface.OnClickListener {
	final VideoSampleActivity activity;
	VideoSampleDismissClickListener(VideoSampleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}
}
