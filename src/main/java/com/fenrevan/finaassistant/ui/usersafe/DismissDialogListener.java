/*
 * Dialog click listener that closes the dialog it is attached to, whichever button was pressed.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ChceckPSDActivity activity;

	DismissDialogListener(ChceckPSDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
