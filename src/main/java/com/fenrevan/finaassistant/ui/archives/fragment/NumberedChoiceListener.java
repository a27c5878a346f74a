/*
 * Applies a choice dialog selection where the element stores a number instead of the text. The
 * option text is shown, and the option's position is saved as a string.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class NumberedChoiceListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;
    private final EditText text;
    private final String[] options;
    private final boolean indexed;
    private final Element element;

    NumberedChoiceListener(BaseArchivesFragment fragment, EditText text,
                           String[] options, boolean indexed, Element element) {
        this.fragment = fragment;
        this.text = text;
        this.options = options;
        this.indexed = indexed;
        this.element = element;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        text.setText(options[which]);
        // When indexed is set, positions are one-based: tapping the first option (which 0) stores
        // "1". Without it, the same tap stores "0".
        int posId = indexed ? which + 1 : which;
        element.setValue(posId + "");
    }
}
