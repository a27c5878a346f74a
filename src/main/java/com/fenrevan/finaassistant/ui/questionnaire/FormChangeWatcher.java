/*
 * Re-evaluates the form's commit state on every text change without recording any field name or
 * value, unlike the watchers that also append to the change lists.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.text.Editable;
import android.text.TextWatcher;

class FormChangeWatcher implements TextWatcher {

    final QuesitionnaireFormAcitivity activity;

    FormChangeWatcher(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateCommitState();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
