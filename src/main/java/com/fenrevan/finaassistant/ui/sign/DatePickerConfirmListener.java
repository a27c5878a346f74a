/*
 * Dialog button listener that reads the year, zero-based month and day from the activity's date
 * picker dialog and passes them to the activity's onDateSet, as if the picker had reported the
 * date itself.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerConfirmListener
  implements DialogInterface.OnClickListener
{
  DatePickerConfirmListener(SearchSignInMemoryActivity searchsigninmemoryactivity)
  {
    activity = searchsigninmemoryactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    DatePicker datepicker = activity.datePickerDialog.getDatePicker();
    activity.onDateSet(datepicker, datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
  }

  final SearchSignInMemoryActivity activity;
}
