/*
 * Cancel button handler for SafeSetFragment's lock password check dialog. cancel() also fires the
 * dialog's cancel listener, which dismiss() would not.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Dialog;
import android.view.View;

/**
* 密码验证对话框取消按钮监听事件
 */
class DialogCancelClickListener implements View.OnClickListener{

	final SafeSetFragment safeSetFragment;
	private final Dialog dialog;
	
	DialogCancelClickListener(SafeSetFragment safeSetFragment,Dialog dialog){
		this.safeSetFragment = safeSetFragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
