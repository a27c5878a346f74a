package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog it belongs to.
 */
class UserRegistDismissListener2 implements DialogInterface.OnClickListener {
	final UserRegistActivity activity;
	UserRegistDismissListener2(UserRegistActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
