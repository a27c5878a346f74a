/*
 * Ties the activity's next and cancel buttons to whether the watched field is empty: any text
 * colours and enables next and shows cancel, while an empty field greys and disables next and
 * hides cancel.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewPhoneTextWatcher implements TextWatcher {

    final NewPhoneActivity activity;

    NewPhoneTextWatcher(NewPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is tested, so even one space enables next; the check reruns on each edit.
        if (!s.toString().equals("")) {
            activity.nextButton.setButtonColor(Color.parseColor("#008ECC"));
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setButtonColor(Color.parseColor("#DDDCE1"));
            // GONE removes the cancel button from layout, so nearby views can move when the field
            // empties.
            activity.cancelButton.setVisibility(View.GONE);
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
