/*
 * Keeps an Element's value in step with its EditText on the corporate tax screen. Each text change
 * writes the field's whole current text into the element, and the before and after callbacks do
 * nothing.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class CorporateTaxTextWatcher implements TextWatcher {
    final ArchievsCompanyCTEditFragment fragment;
    private final Element element;

    CorporateTaxTextWatcher(ArchievsCompanyCTEditFragment fragment, Element element) {
        this.fragment = fragment;
        this.element = element;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text s is copied, not just the changed span, so the element holds exactly what
        // the field shows.
        element.setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
