/*
 * Opens the editor's picker for one select-only row when that row's input is clicked, passing the
 * row's input box and form so the editor can record them as current before choosing a dialog or
 * screen.
 */
package com.fenrevan.finaassistant.common.archives;

import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.entity.RobotForm;

class FormItemClickListener implements View.OnClickListener {
	private final EditText value;
	private final RobotForm robotForm;
	final RobotFormEditor formEditor;

	FormItemClickListener(RobotFormEditor formEditor, EditText value, RobotForm robotForm) {
		this.formEditor = formEditor;
		this.value = value;
		this.robotForm = robotForm;
	}

	@Override
	public void onClick(View v) {
		formEditor.openEditor(value, robotForm);
	}
}
