/*
 * Handles the date picker dialog's button by recording which button was pressed. It then passes
 * the picker's year, month and day to the fragment's onDateSet.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 日期选择器的监听器<br>
 *
 */
class DatePickerChoiceListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;


    DatePickerChoiceListener(BaseArchivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.pickerTarget = which;
        // The values are read from fragment.datePickerDialog, which must exist when the button
        // fires. The month is passed as DatePicker returns it, zero-based.
        DatePicker picker = fragment.datePickerDialog.getDatePicker();
        fragment.onDateSet(picker, picker.getYear(), picker.getMonth(),
                picker.getDayOfMonth());
    }

}
