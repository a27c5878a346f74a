/*
 * Handles a two-button dialog: button 0 shows "有" in the current input and stores "true", and any
 * other button shows "无" and stores "false", in both the current form and the editor's value map
 * for that form's table.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;
import android.util.Log;

class YesNoClickListener implements DialogInterface.OnClickListener {

	final RobotFormEditor owner;
	
	YesNoClickListener(RobotFormEditor editor) {
		this.owner = editor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.currentInput.setText(which == 0 ? "有" : "无");
		Log.i("111", owner.valuesByTable.get(owner.currentForm.getTableName()) + "---"
				+ owner.valuesByTable);
		owner.valuesByTable.get(owner.currentForm.getTableName()).put(owner.currentForm.getKey(),
				which == 0 ? "true" : "false");
		owner.currentForm.setValue(which == 0 ? "true" : "false");
	}
}
