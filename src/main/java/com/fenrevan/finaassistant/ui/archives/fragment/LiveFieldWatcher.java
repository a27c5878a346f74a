/*
 * Mirrors each text change in a field of ArchivesPersonalLiveFragment into the Element bound to
 * that field; the before and after hooks do nothing.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class LiveFieldWatcher implements TextWatcher {
    final ArchivesPersonalLiveFragment fragment;
    private final Element element;

    LiveFieldWatcher(ArchivesPersonalLiveFragment fragment, Element element) {
        this.fragment = fragment;
        this.element = element;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The full current text replaces the element value on every keystroke, including an empty
        // string when the field is cleared.
        this.element.setValue(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
