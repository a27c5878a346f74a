/*
 * Stores the occupation picked in a dialog. The id at the same index of occupationIds goes into
 * the field's tagged Element and the name from occupationNames is shown, so both arrays must stay
 * in the same order.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Element;

class BorrowManTagChoiceListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final EditText text;

    BorrowManTagChoiceListener(ArchivesPersonalBorrowtManFragment fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Element element = (Element) text.getTag(R.id.borrow_ele);
        element.setValue(fragment.occupationIds[which]);
        text.setText(fragment.occupationNames[which]);
    }
}
