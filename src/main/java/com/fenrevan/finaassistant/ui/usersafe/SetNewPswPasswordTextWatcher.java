/*
 * Asks SetNewPswActivity to recompute its confirm button after every text change, so the enabling
 * rule is decided by refreshConfirmButton rather than by this watcher.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.text.Editable;
import android.text.TextWatcher;

class SetNewPswPasswordTextWatcher implements TextWatcher {

    final SetNewPswActivity activity;

    SetNewPswPasswordTextWatcher(SetNewPswActivity activity) {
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
