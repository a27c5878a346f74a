package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 客服电话对话框的“拨打”按钮：拨打对话框中的客服电话。
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	CancelDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
