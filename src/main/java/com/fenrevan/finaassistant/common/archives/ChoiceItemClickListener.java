/*
 * Handles a tap on an item of a single-choice list opened for the row the editor is currently
 * editing. For the platform-name row, the first item is written straight to the row's text, its
 * table's value map and the form, and any other item opens the editor's free-text input dialog.
 * For the housing-situation row, the picked item is always written the same three ways. For any
 * other row a tap does nothing here.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;

class ChoiceItemClickListener implements DialogInterface.OnClickListener {
	private final String[] ITEM;
	final RobotFormEditor formEditor;

	ChoiceItemClickListener(RobotFormEditor formEditor, String[] ITEM) {
		this.formEditor = formEditor;
		this.ITEM = ITEM;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String key = formEditor.currentForm.getKeyName();
		if ("网络平台名称".equals(key)) {
			if (which == 0) {// 直接使用所选项，其余项弹出输入框
				formEditor.currentInput.setText(ITEM[which]);
				// The editor's map for this form's table name must already exist, because the
				// result of get is used directly.
				formEditor.valuesByTable.get(formEditor.currentForm.getTableName()).put(formEditor.currentForm.getKey(), ITEM[which]);
				formEditor.currentForm.setValue(ITEM[which]);
			} else {
				formEditor.showEditDialog();
			}
		} else if ("申请人住房情况".equals(key)) {
			formEditor.currentInput.setText(ITEM[which]);
			formEditor.valuesByTable.get(formEditor.currentForm.getTableName()).put(formEditor.currentForm.getKey(), ITEM[which]);
			formEditor.currentForm.setValue(ITEM[which]);
		}
	}
}
