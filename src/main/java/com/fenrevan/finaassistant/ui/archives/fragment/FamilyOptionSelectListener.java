/*
 * Applies a list-dialog choice to a family form field and toggles the one row that follows it: the
 * first option hides that row and any other option shows it. The EditText's id is the field's
 * index in elements and container.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class FamilyOptionSelectListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalFamilyFragment fragment;
    private final EditText editText;
    private final Element element;
    private final String[] options;

    FamilyOptionSelectListener(ArchivesPersonalFamilyFragment fragment, EditText editText, Element element, String[] options) {
        this.fragment = fragment;
        this.editText = editText;
        this.element = element;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int id = this.editText.getId();
        // The bound check skips the toggle for the last field, which has no following row.
        if (id + 1 < this.fragment.elements.size()) {
            if (which == 0) {
                this.fragment.container.getChildAt(id + 1).setVisibility(View.GONE);
            } else {
                this.fragment.container.getChildAt(id + 1).setVisibility(View.VISIBLE);
            }
        }

        // Unlike FamilyOptionDialogListener, the element stores the option text itself rather than
        // a number.
        this.element.setValue(this.options[which]);
        this.editText.setText(this.options[which]);
    }
}
