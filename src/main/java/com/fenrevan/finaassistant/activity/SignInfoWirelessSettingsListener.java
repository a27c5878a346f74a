/*
 * Dialog button handler that closes the dialog and opens the system wireless settings screen from
 * SignInfoActivity.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SignInfoWirelessSettingsListener implements DialogInterface.OnClickListener {
	final SignInfoActivity activity;

	SignInfoWirelessSettingsListener(SignInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The action string is the value of Settings.ACTION_WIRELESS_SETTINGS.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		activity.startActivity(intent);
	}
}
