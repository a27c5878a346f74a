package com.fenrevan.finaassistant.ui.contact;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables callRecordsView only while the field has text. The grey background marks the disabled
 * state and the blue one the enabled state.
 */
class VerifyLoginInputWatcher implements TextWatcher {
    final VerifyLoginActivity activity;

    VerifyLoginInputWatcher(VerifyLoginActivity verifyLoginActivity) {
        this.activity = verifyLoginActivity;
    }

    /**
     * Runs on every change, so clearing the field disables the view again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            this.activity.callRecordsView.setBackgroundColor(Color.parseColor("#dbdbdb"));
            this.activity.callRecordsView.setEnabled(false);
        } else {
            this.activity.callRecordsView.setBackgroundColor(Color.parseColor("#46afff"));
            this.activity.callRecordsView.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
