/*
 * Dismisses the dialog and finishes the editor's activity, leaving the screen without sending any
 * edited values to the server.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;

class ExitActivityClickListener implements DialogInterface.OnClickListener {
	final RobotFormEditor formEditor;

	ExitActivityClickListener(RobotFormEditor formEditor) {
		this.formEditor = formEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		formEditor.activity.finish();
	}
}
