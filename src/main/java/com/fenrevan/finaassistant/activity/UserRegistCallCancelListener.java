/*
 * Dialog button handler that only dismisses its dialog; dismiss() does not run an
 * OnCancelListener, unlike cancel().
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class UserRegistCallCancelListener implements DialogInterface.OnClickListener {
	final UserRegistActivity activity;
	UserRegistCallCancelListener(UserRegistActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
