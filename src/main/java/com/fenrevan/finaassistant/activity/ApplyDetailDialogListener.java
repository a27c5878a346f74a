package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailDialogListener implements DialogInterface.OnClickListener {
	final ApplyDetailActivity activity;

	ApplyDetailDialogListener(ApplyDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelApply();
	}
}
