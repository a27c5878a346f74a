/*
 * Writes a choice-dialog pick into the Element tagged on the text field under R.id.borrow_ele. It
 * stores the option's index as a string and shows the option's label.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Element;

class BorrowManOptionListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final boolean adjustIndex;
    private final EditText text;
    private final String[] options;

    BorrowManOptionListener(ArchivesPersonalBorrowtManFragment fragment, EditText text, String[] options, boolean adjustIndex) {
        this.fragment = fragment;
        this.text = text;
        this.options = options;
        this.adjustIndex = adjustIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        text.setText(options[which]);
        // With adjustIndex the stored value is one-based: picking the first option (which = 0)
        // stores "1". Without it the same pick stores "0".
        int key = adjustIndex ? (which + 1) : which;
        Element element = (Element) text.getTag(R.id.borrow_ele);
        element.setValue(key + "");
    }
}
