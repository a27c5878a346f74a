/*
 * Dialog button handler for the qualification screen that only dismisses the dialog; its onClick
 * does not use the held activity.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class QualificationDismissListener implements DialogInterface.OnClickListener {
	final ArchivesCompanyQualificationListActivity activity;

	QualificationDismissListener(ArchivesCompanyQualificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
