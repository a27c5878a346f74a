/*
 * Runs when the outdated-authorization dialog from ApplyDetailRequestCallback is cancelled. It
 * shows a loading dialog, unchecks and re-enables authorizeCheckBox, and then requests the
 * authorization terms again. The REPAT_AUTHORIZA reply closes the loading dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.utils.DialogUtils;

class AuthorizeCancelListener implements DialogInterface.OnCancelListener{
	final ApplyDetailRequestCallback owner;
	AuthorizeCancelListener(ApplyDetailRequestCallback owner){
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		DialogUtils.showLoading(owner.activity, null,"授权条款获取中...");
		owner.activity.authorizeCheckBox.setChecked(false);
		owner.activity.authorizeCheckBox.setEnabled(true);
		owner.activity.requestRepeatAuthorize();
	}
}
