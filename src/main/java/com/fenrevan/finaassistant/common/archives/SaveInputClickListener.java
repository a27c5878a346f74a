package com.fenrevan.finaassistant.common.archives;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

class SaveInputClickListener implements View.OnClickListener {
	private final EditText input;
	private final AlertDialog dialog;
	final RobotFormEditor formEditor;

	SaveInputClickListener(RobotFormEditor formEditor, EditText input, AlertDialog dialog) {
		this.formEditor = formEditor;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String value = input.getText().toString().trim();
		// When StringUtils.isEmpty holds for the trimmed text, an alert shows and the dialog stays open.
		// Otherwise the text goes to the row, its table map and its form.
		if (StringUtils.isEmpty(value)) {
			DialogUtils.showAlertDialog(formEditor.activity, "网络平台名称不能为空");
		} else {
			formEditor.currentInput.setText(value);
			formEditor.valuesByTable.get(formEditor.currentForm.getTableName()).put(formEditor.currentForm.getKey(), value);
			formEditor.currentForm.setValue(value);
			dialog.dismiss();
		}
	}
}
