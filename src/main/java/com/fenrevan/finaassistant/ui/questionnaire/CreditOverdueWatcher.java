/*
 * On each change to the second field view's text, appends a CreditOverdueStatus entry holding that
 * view's tag as text, such as "1" for the first option, then refreshes the commit state.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class CreditOverdueWatcher implements TextWatcher {

    final QuesitionnaireFormAcitivity activity;

    CreditOverdueWatcher(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.fieldNames.add("CreditOverdueStatus");
        // A view with no tag throws NullPointerException here.
        activity.fieldValues.add(((TextView) activity.fieldViews.get(1)).getTag().toString());
        activity.updateCommitState();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
