/*
 * On a dialog button click, stores the button code in selectedIndex and passes the date picker's
 * current year, month and day to setSelectedDate.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerDialogListener implements DialogInterface.OnClickListener {
    final QuesitionnaireFormAcitivity activity;

    DatePickerDialogListener(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int position) {
        activity.selectedIndex = position;
        DatePicker picker = activity.datePickerDialog.getDatePicker();
        // DatePicker months are zero-based, so January arrives as 0.
        activity.setSelectedDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }
}
