/*
 * Closes the dialog and opens the system wireless settings screen from the contract detail
 * activity.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements DialogInterface.OnClickListener {

	final SignContractDetailActivity activity;

	WirelessSettingsListener(SignContractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}// end of class
