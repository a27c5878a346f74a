/*
 * Dialog button handler for ApplyDetailActivity that dismisses the dialog and does nothing else.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ApplyDetailActivity activity;

	DismissClickListener(ApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
