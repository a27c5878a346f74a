/*
 * Cancels the date picker dialog when its negative button is pressed, without writing any date
 * into the current row or its maps.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;

class CancelDateClickListener implements DialogInterface.OnClickListener {
	final RobotFormEditor formEditor;

	CancelDateClickListener(RobotFormEditor formEditor) {
		this.formEditor = formEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
