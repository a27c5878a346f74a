/*
 * Dialog button handler for SigningPhotosActivity that only closes the dialog it was clicked in.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class SigningPhotosCloseListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosCloseListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
