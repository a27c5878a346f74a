package com.fenrevan.finaassistant.ui.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Tracks whether the phone field has text. Every change, including clearing the field, resets
 * phoneInputFilled and refreshes the login button.
 */
class OperatorLoginInputWatcher implements TextWatcher {
    final OperatorLoginActivity activity;

    OperatorLoginInputWatcher(OperatorLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            this.activity.phoneInputFilled = false;
        } else {
            this.activity.phoneInputFilled = true;
        }
        this.activity.updateLoginButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
