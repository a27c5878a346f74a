/*
 * Closes the exit-confirm dialog and finishes the sign-info activity; this path sends no save
 * request.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

/**
 * 选择确认退出时的处理
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;

	ExitConfirmListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}// end of class
