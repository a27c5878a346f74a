/*
 * Dialog button handler that dismisses the dialog before finishing WelcomeActivity, so the dialog
 * is closed before its activity goes.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class WelcomeExitClickListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;
	WelcomeExitClickListener(WelcomeActivity  activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        activity.finish();
	}
}
