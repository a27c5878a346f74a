/*
 * Dialog button handler for the login screen that simply closes its dialog, whichever button was
 * pressed.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
