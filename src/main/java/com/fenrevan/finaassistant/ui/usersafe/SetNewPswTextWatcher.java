/*
 * Asks SetNewPswActivity to recompute its confirm button after every text change, so the enabling
 * rule stays inside refreshConfirmButton.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.text.Editable;
import android.text.TextWatcher;

class SetNewPswTextWatcher implements TextWatcher {

    final SetNewPswActivity activity;

    SetNewPswTextWatcher(SetNewPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.refreshConfirmButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
