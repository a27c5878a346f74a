/*
 * Login error dialog button handler: a click only dismisses the dialog, leaving the login screen
 * open for another try.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class LoginErrorDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginErrorDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
