/*
 * Closes the dialog, sets dataChanged and then starts a save. When dataChanged is set, the save
 * callbacks finish the activity after a successful reply.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ForceExitListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;

	ForceExitListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.dataChanged = true;
		activity.onSaveClicked();
	}
}// end of class
