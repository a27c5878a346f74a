/*
 * Finishes VideoShowActivity when the dialog it listens to is cancelled, so cancelling that dialog
 * leaves the video screen.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class VideoShowCancelListener implements DialogInterface.OnCancelListener {
	final VideoShowActivity activity;
	VideoShowCancelListener(VideoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}
}
