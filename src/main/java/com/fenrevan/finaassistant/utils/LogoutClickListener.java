/*
 * Dialog button listener that logs the user out: it closes the dialog, blanks the saved password
 * in the "rongyu" preferences, clears the UserInfo preferences, finishes the tracked activities
 * other than MainActivity and then opens LoginActivity.
 */
package com.fenrevan.finaassistant.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;

/**
 * 弹出对话框界面的按钮监听器
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	
	LogoutClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPrefs sp = new SharedPrefs(context,
				"rongyu");
		sp.put("password", null);
		PreferenceUtils.clear(context, "UserInfo");
		// 关闭除主界面外的所有界面
		AppManager.getInstance().finishAllExcept(MainActivity.class);
		// LoginActivity is started after the cleanup, so it opens above the MainActivity that
		// finishAllExcept kept.
		Intent intent=new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}

}
