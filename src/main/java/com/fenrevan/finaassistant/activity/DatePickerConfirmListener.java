/*
 * Confirms the date dialog: it records the pressed button in dateTarget, then passes the picker's
 * current date to the activity's onDateSet.
 */
package com.fenrevan.finaassistant.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;
	private final DatePickerDialog dialog;

	DatePickerConfirmListener(SignBaseInfoActivity activity, DatePickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dateTarget = which;
		DatePicker picker = this.dialog.getDatePicker();
		// The month is zero-based, as DatePicker reports it, and onDateSet receives the values
		// unchanged.
		activity.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	}
}// end of class
