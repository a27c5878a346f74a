/*
 * Back key handling for the failure dialog built in CreditRobotNetCallback: back closes the dialog
 * and finishes the callback's activity, and any other key returns false so the dialog handles it
 * normally.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CreditRobotDialogKeyListener implements DialogInterface.OnKeyListener {
	final CreditRobotNetCallback creditRobotCallback;

	CreditRobotDialogKeyListener(CreditRobotNetCallback callback) {
		this.creditRobotCallback = callback;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			creditRobotCallback.activity.finish();
			return true;
		}
		return false;
	}
}
