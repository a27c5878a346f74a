/*
 * Mirrors each text change of a field on the personal basic form into its Element as a string; the
 * other two watcher callbacks are empty.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class BasicTextWatcher implements TextWatcher {
    final ArchivesPersonalBasicFragment fragment;
    private final Element element;

    BasicTextWatcher(ArchivesPersonalBasicFragment fragment, Element element) {
        this.fragment = fragment;
        this.element = element;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This also fires for setText, so filling the form from code writes the same text back
        // into the element.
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
