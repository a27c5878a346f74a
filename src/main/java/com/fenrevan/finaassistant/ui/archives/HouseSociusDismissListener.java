/*
 * Dialog button handler that only dismisses the dialog; its onClick does not use the held
 * activity.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class HouseSociusDismissListener implements DialogInterface.OnClickListener {
	final ArchivesAssetsHouseSociusActivity activity;

	HouseSociusDismissListener(ArchivesAssetsHouseSociusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
