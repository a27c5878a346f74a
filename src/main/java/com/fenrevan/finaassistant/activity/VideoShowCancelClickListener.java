/*
 * Dialog button handler that cancels the dialog, so the dialog's OnCancelListener, if one is set,
 * also runs.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class VideoShowCancelClickListener implements DialogInterface.OnClickListener {
	final VideoShowActivity activity;
	VideoShowCancelClickListener(VideoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
