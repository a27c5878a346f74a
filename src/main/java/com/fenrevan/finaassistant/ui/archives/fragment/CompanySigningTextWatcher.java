/*
 * Copies the text of one edit field of the company signing form into its Element on every change.
 * The before and after callbacks do nothing.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * TextWatcher of company_signing.
 */
class CompanySigningTextWatcher implements TextWatcher {

    final ArchievsCompanySigningFragment outerFragment;

    private final Element element;

    CompanySigningTextWatcher(ArchievsCompanySigningFragment fa,Element element) {
        this.outerFragment = fa;
        this.element = element;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The element gets the full current text each time, so it matches the field after every
        // keystroke, including an empty string.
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
