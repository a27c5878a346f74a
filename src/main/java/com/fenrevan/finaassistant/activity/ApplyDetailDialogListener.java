/*
 * Closes the dialog it is attached to, then calls cancelApply on the owning activity, whichever
 * button was clicked.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailDialogListener implements DialogInterface.OnClickListener {
	final ApplyDetailActivity activity;

	ApplyDetailDialogListener(ApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelApply();
	}
}
