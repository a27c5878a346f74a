/*
 * Dialog button handler that closes the dialog and opens UploadActivity from
 * SigningPhotosActivity, passing no extras.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.finaassistant.ui.upload.UploadActivity;

class SigningPhotosUploadListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosUploadListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, UploadActivity.class);
		activity.startActivity(intent);
	}
}
