/*
 * Keeps a typed row in sync with the editor's data: on each text change it copies the whole
 * current text into the form and into the value map of the form's table. Saving therefore sees
 * typed text without any confirm step, and the before and after callbacks need no work.
 */
package com.fenrevan.finaassistant.common.archives;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.entity.RobotForm;

class FormItemTextWatcher implements TextWatcher {

	private final RobotForm robotForm;
	final RobotFormEditor formEditor;

	FormItemTextWatcher(RobotFormEditor formEditor, RobotForm robotForm) {
		this.formEditor = formEditor;
		this.robotForm = robotForm;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for every change after the watcher is attached, so the form's value tracks the text
		// keystroke by keystroke.
		robotForm.setValue(s.toString());
		// Relies on loadValues having created a map under this form's table name.
		formEditor.valuesByTable.get(robotForm.getTableName()).put(robotForm.getKey(), s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
