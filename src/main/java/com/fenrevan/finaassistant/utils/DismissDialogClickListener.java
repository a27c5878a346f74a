/*
 * Dialog button listener that dismisses its dialog for any button press and keeps no state of its
 * own.
 */
package com.fenrevan.finaassistant.utils;

import android.content.DialogInterface;

/**
 * 弹出对话框界面的按钮监听器
 */
class DismissDialogClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
