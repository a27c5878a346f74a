/*
 * Records in spareFlagE whether the watched field is non-empty, then enables and colours the
 * activity's sure button only when spareFlagD, spareFlagE and spareFlagF are all true. The code
 * and first-field watchers maintain F and D identically, so the button reflects all three fields.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ValidationSetpsdPhoneTextWatcher implements TextWatcher {

    final ValidationSetpsdActivity activity;

    ValidationSetpsdPhoneTextWatcher(ValidationSetpsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals("")) {
            activity.spareFlagE = true;
        } else {
            activity.spareFlagE = false;
        }
        // Example: with D true and F false, typing here sets E but the button stays disabled until
        // the field tracked by F gets text.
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
