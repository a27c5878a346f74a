/*
 * Dialog cancel handler for the photo preview screen; it only closes the dialog, so no photo is
 * changed.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class PreviewPhotoCancelListener implements DialogInterface.OnClickListener {
	final PreviewPhotoActivity activity;

	PreviewPhotoCancelListener(PreviewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.dismiss();
	}
}
