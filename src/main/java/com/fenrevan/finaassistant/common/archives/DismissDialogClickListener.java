/*
 * Closes the given alert dialog when the bound view is clicked, discarding whatever was typed in
 * it; the editor reference is only stored.
 */
package com.fenrevan.finaassistant.common.archives;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final RobotFormEditor formEditor;

	DismissDialogClickListener(RobotFormEditor formEditor, AlertDialog dialog) {
		this.formEditor = formEditor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
