/*
 * Dialog button handler for SigningPhotosActivity whose only effect is to close the clicked
 * dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class SigningPhotosCancelListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosCancelListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
