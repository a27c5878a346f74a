/*
 * Key listener for a credit robot dialog: the back key closes the dialog and finishes the
 * activity, and other keys are left to the dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CreditRobotBackKeyListener implements DialogInterface.OnKeyListener {
	final CreditRobotActivity activity;

	CreditRobotBackKeyListener(CreditRobotActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
			// Returning true consumes the back key, so the dialog's own back handling does not
			// also run.
			return true;
		}
		return false;
	}
}
