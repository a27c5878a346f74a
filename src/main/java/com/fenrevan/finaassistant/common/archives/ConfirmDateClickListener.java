/*
 * Completes a date pick by reading the year, zero-based month and day shown in the editor's date
 * picker and handing them to the editor's date-set listener, which updates the current row, then
 * cancels the dialog.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;
import android.widget.DatePicker;

class ConfirmDateClickListener implements DialogInterface.OnClickListener {
	final RobotFormEditor formEditor;

	ConfirmDateClickListener(RobotFormEditor formEditor) {
		this.formEditor = formEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatePicker datePicker = formEditor.datePickerDialog.getDatePicker();
		formEditor.dateSetListener.onDateSet(datePicker, datePicker.getYear(),
				datePicker.getMonth(), datePicker.getDayOfMonth());
		dialog.cancel();
	}
}
