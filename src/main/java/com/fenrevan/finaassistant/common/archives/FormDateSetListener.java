/*
 * Turns a picked date into a year-month-day string with two-digit month and day, and stores it
 * three ways for the row being edited: the row's input text, the value map of the form's table,
 * and the form.
 */
package com.fenrevan.finaassistant.common.archives;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FormDateSetListener implements DatePickerDialog.OnDateSetListener {
	final RobotFormEditor formEditor;

	FormDateSetListener(RobotFormEditor formEditor) {
		this.formEditor = formEditor;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// The picker's month is zero-based, so it is increased by one before padding: year 2020,
		// month 2, day 5 gives 2020-03-05, and month 11, day 23 gives 2020-12-23.
		String sDate = year
				+ "-"
				+ ((month + 1) <= 9 ? ("0" + (month + 1)) : (month + 1))
				+ "-"
				+ (dayOfMonth <= 9 ? ("0" + dayOfMonth) : dayOfMonth);
		formEditor.currentInput.setText(sDate);
		formEditor.valuesByTable.get(formEditor.currentForm.getTableName()).put(formEditor.currentForm.getKey(), sDate);
		formEditor.currentForm.setValue(sDate);
	}
}
