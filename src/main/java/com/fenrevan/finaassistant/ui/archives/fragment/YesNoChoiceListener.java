/*
 * Applies a two-option dialog choice to a boolean element. The first option stores "true" and any
 * other index stores "false", while the EditText shows the chosen option's text.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class YesNoChoiceListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;
    private final Element element;
    private final EditText text;
    private final String[] options;

    YesNoChoiceListener(BaseArchivesFragment fragment, Element element,
                        EditText text, String[] options) {
        this.fragment = fragment;
        this.element = element;
        this.text = text;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only which 0 maps to "true", so the options array must list the true choice first.
        element.setValue(which == 0 ? "true" : "false");
        text.setText(options[which]);
    }
}
