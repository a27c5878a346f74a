/*
 * Button handler for the failure dialog built in CreditRobotNetCallback; a click closes the dialog
 * and finishes the activity the callback holds, leaving the credit robot screen.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class CreditRobotFinishClickListener implements DialogInterface.OnClickListener {
	final CreditRobotNetCallback creditRobotCallback;

	CreditRobotFinishClickListener(CreditRobotNetCallback callback) {
		this.creditRobotCallback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		creditRobotCallback.activity.finish();		
	}
}
