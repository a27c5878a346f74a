/*
 * Applies a radio-button dialog selection by copying the option text at the tapped index into both
 * the Element's value and the EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 单选按钮对话框的监听器<br>
 *
 */
class ElementOptionListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;
    private final String[] options;
    private final EditText text;
    private final Element element;

    ElementOptionListener(BaseArchivesFragment fragment, Element element,
                          String[] options, EditText text) {
        this.fragment = fragment;
        this.element = element;
        this.options = options;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped index is used on options as is, so the dialog's items and this array must
        // line up. Tapping the third item stores options[2].
        element.setValue(options[which]);
        text.setText(options[which]);
    }
}
