/*
 * Answers the save button of the unsaved-changes dialog: it closes the dialog, sets the editor's
 * force-save flag, then runs the normal validate-and-submit path.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;

class SaveConfirmClickListener implements DialogInterface.OnClickListener {
	final RobotFormEditor formEditor;

	SaveConfirmClickListener(RobotFormEditor formEditor) {
		this.formEditor = formEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		formEditor.forceSave = true;
		formEditor.saveForm();
	}
}
