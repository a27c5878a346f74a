/*
 * On each change to the first field view's text, appends a CompanyRegisterDate entry with that
 * text to the parallel name and value lists, then refreshes the commit state. Every change adds a
 * new pair rather than replacing the earlier one.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class CompanyRegisterDateWatcher implements TextWatcher {

    final QuesitionnaireFormAcitivity activity;

    CompanyRegisterDateWatcher(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.fieldNames.add("CompanyRegisterDate");
        activity.fieldValues.add(((TextView) activity.fieldViews.get(0)).getText().toString());
        activity.updateCommitState();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
