/*
 * Records the clicked item index in dateTarget and cancels the dialog, which, unlike dismiss, also
 * fires its cancel listener.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class SelectIndexListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;

	SelectIndexListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dateTarget = which;
		dialog.cancel();
	}
}// end of class
