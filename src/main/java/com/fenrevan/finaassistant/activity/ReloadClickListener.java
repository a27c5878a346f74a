/*
 * Dialog button handler for ApplyDetailActivity. It cancels the dialog, shows a loading indicator
 * and asks the activity to request authorization again.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.utils.DialogUtils;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final ApplyDetailActivity activity;

	ReloadClickListener(ApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		DialogUtils.showLoading(activity, null, "获取中...");
		activity.requestAuthorize();
	}
}
