/*
 * Enables and colours the activity's sure button whenever the watched field holds any text, and
 * greys and disables it when the field becomes empty.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CheckCodeTextWatcher implements TextWatcher {

    final CheckCodeActivity activity;

    CheckCodeTextWatcher(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is tested, so a single space counts as input; the check reruns on every
        // edit, including clearing the whole field.
        if (!s.toString().equals("")) {
            activity.sureButton.setButtonColor(Color.parseColor("#008ECC"));
            activity.sureButton.setEnabled(true);
        } else {
            activity.sureButton.setButtonColor(Color.parseColor("#DDDCE1"));
            activity.sureButton.setEnabled(false);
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
