package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 首页借款顾问/热线对话框的“拨打”按钮：拨打页面上显示的电话号码。
 */
class DialCallListener implements DialogInterface.OnClickListener {

	final MineFragment mineFragment;

	DialCallListener(MineFragment mineFragment) {
		this.mineFragment = mineFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + mineFragment.phoneText.getText().toString()));
		mineFragment.startActivity(intent);
	}
}
