/*
 * Dialog button handler that starts a phone call to the owner mobile number held in
 * ApplyDetailActivity's applyInfo, then closes the dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApplyDetailCallListener implements DialogInterface.OnClickListener {
	final ApplyDetailActivity activity;

	ApplyDetailCallListener(ApplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The number is read when the button is clicked, so it is whatever applyInfo holds at that
		// moment.
		Intent intent = new Intent(
				"android.intent.action.CALL",
				Uri.parse("tel:" + activity.applyInfo.OwnerPersonMobilePhone));
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
