/*
 * View click handler that dismisses the Dialog passed in at construction and changes nothing on
 * the activity.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.view.View;

class UserRegistDismissListener implements View.OnClickListener {
	final UserRegistActivity activity;
	private final Dialog dialog;

	UserRegistDismissListener(UserRegistActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
