/*
 * On each change to the third field view's text, appends an IsPhoneRealNameOver6M entry with that
 * view's tag text, "true" or "false" as the option dialog sets it, then refreshes the commit
 * state.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class PhoneRealNameWatcher implements TextWatcher {

    final QuesitionnaireFormAcitivity activity;

    PhoneRealNameWatcher(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.fieldNames.add("IsPhoneRealNameOver6M");
        activity.fieldValues.add(((TextView) activity.fieldViews.get(2)).getTag().toString());
        activity.updateCommitState();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
