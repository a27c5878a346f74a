/*
 * Dialog button handler that closes the dialog and opens the system wireless settings screen from
 * SigningPhotosActivity.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SigningPhotosWirelessSettingsListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosWirelessSettingsListener(SigningPhotosActivity activity) {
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
