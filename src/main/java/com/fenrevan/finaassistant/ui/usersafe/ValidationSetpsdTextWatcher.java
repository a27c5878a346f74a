/*
 * Records in spareFlagD whether the watched field is non-empty, then enables and colours the
 * activity's sure button only when spareFlagD, spareFlagE and spareFlagF are all true. The phone
 * and code watchers maintain E and F identically.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ValidationSetpsdTextWatcher implements TextWatcher {

    final ValidationSetpsdActivity activity;

    ValidationSetpsdTextWatcher(ValidationSetpsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals("")) {
            activity.spareFlagD = true;
        } else {
            activity.spareFlagD = false;
        }
        // Example: emptying this field sets D false, which disables the button even if E and F are
        // both true.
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
