package com.fenrevan.finaassistant.ui.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Same pattern as the phone watcher, for the second input. Empty text clears imageInputFilled, any
 * text sets it, and then the login button is refreshed.
 */
class OperatorLoginSecondInputWatcher implements TextWatcher {
    final OperatorLoginActivity activity;

    OperatorLoginSecondInputWatcher(OperatorLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            this.activity.imageInputFilled = false;
        } else {
            this.activity.imageInputFilled = true;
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
