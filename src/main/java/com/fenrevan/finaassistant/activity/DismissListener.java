/*
 * Closes the dialog on click and does nothing else; the stored activity is never read.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DismissListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;

	DismissListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}// end of class
