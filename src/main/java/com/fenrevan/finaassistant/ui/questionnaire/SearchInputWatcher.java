/*
 * Keeps the query button usable only while the search input has text. Empty input disables the
 * button and sets one color; any other input enables it with another color.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchInputWatcher implements TextWatcher {
    final QuesistionnareQuery query;

    SearchInputWatcher(QuesistionnareQuery query) {
        this.query = query;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only zero length counts as empty here, so input of spaces alone still enables the
        // button.
        if (TextUtils.isEmpty(s.toString())) {
            this.query.queryButton.setEnabled(false);
            this.query.queryButton.setButtonColor(Color.parseColor("#c8c7cc"));
            return;
        }
        this.query.queryButton.setEnabled(true);
        this.query.queryButton.setButtonColor(Color.parseColor("#008ecc"));
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
