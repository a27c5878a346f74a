/*
 * Records in spareFlagF whether the watched field is non-empty, then enables and colours the
 * activity's sure button only when spareFlagD, spareFlagE and spareFlagF are all true. The two
 * sibling watchers set D and E the same way, so each field's edit re-evaluates the combined state.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ValidationSetpsdCodeTextWatcher implements TextWatcher {

    final ValidationSetpsdActivity activity;

    ValidationSetpsdCodeTextWatcher(ValidationSetpsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals("")) {
            activity.spareFlagF = true;
        } else {
            activity.spareFlagF = false;
        }
        // Example: with D and E already true, typing one character sets F and enables the button;
        // clearing the field sets F false and disables it.
        if (activity.spareFlagD && activity.spareFlagE
                && activity.spareFlagF) {
            activity.sureButton.setButtonColor(Color.parseColor("#008ECC"));
            activity.sureButton.setEnabled(true);
        } else {
            activity.sureButton.setButtonColor(Color.parseColor("#EAEEF1"));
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
