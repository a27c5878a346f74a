/*
 * Keeps an Element of the contact form in sync with its EditText as the user types, and reacts to
 * two specific field labels. One label mirrors the text into a separate TextView; the other hands
 * an identity number to the fragment's fillGenderFromIdCard. Only onTextChanged does any work; the
 * before and after hooks are empty.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.utils.IdCardUtils;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;

class ContactFieldWatcher implements TextWatcher {
    final ArchivesPersonalContactFragment fragment;
    private final String label;
    private final TextView valueView;
    private final EditText editText;
    private final Element element;

    ContactFieldWatcher(ArchivesPersonalContactFragment fragment, String label, TextView valueView, EditText editText, Element element) {
        this.fragment = fragment;
        this.label = label;
        this.valueView = valueView;
        this.editText = editText;
        this.element = element;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Labels are matched by exact string equality, so any other label goes straight to the
        // element update below.
        if ("姓名".equals(this.label)) {
            this.valueView.setText(text.toString());
        } else if ("身份证号".equals(this.label)) {
            // At exactly 18 characters the text goes to IdCardUtils.getGender, and the fragment is
            // called with true only when that returns empty; a ParseException is printed and
            // skipped. At any other length, for example 17 while typing, the fragment is called
            // with false.
            if (text.length() == 18) {
                try {
                    if (StringUtils.isEmpty(IdCardUtils.getGender(text.toString()))) {
                        this.fragment.fillGenderFromIdCard(text.toString(), this.editText.getId(), true);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                this.fragment.fillGenderFromIdCard(text.toString(), this.editText.getId(), false);
            }
        }

        // Runs for every label after the label handling and stores the whole current text, not
        // just the changed span.
        this.element.setValue(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
