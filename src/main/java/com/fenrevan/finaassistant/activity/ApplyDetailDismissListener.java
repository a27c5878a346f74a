/*
 * Closes the dialog it belongs to when a button is pressed; onClick never reads the stored
 * activity.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailDismissListener implements DialogInterface.OnClickListener {

	final ApplyDetailActivity activity;

	ApplyDetailDismissListener(ApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}// end of class
