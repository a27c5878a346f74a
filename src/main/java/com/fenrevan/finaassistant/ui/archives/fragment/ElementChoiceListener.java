/*
 * Applies a single-choice dialog selection: the chosen option string is stored as the Element's
 * value and shown in the EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 单选对话框的监听器<br>
 *
 */
class ElementChoiceListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;
    private final String[] options;
    private final EditText text;
    private final Element element;

    ElementChoiceListener(BaseArchivesFragment fragment, Element element,
                          String[] options, EditText text) {
        this.fragment = fragment;
        this.element = element;
        this.options = options;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes options directly, so the dialog must list these same options in the same
        // order. For example, which 1 stores options[1].
        element.setValue(options[which]);
        text.setText(options[which]);
    }
}
