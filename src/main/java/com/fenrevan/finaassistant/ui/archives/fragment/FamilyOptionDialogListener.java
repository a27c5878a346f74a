/*
 * Applies a choice from a list dialog to a family form field and shows or hides the five rows
 * below it in the fragment's container. The EditText's id serves as the field's position, so
 * container row id+k is the k-th following field. Every step is checked against elements.size(),
 * so fields near the end never index past the list. The element receives a 1-based number, while
 * the EditText shows the option text.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class FamilyOptionDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalFamilyFragment fragment;
    private final EditText editText;
    private final Element element;
    private final String[] options;

    FamilyOptionDialogListener(ArchivesPersonalFamilyFragment fragment, EditText editText, Element element, String[] options) {
        this.fragment = fragment;
        this.editText = editText;
        this.element = element;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view id doubles as the field's index in both elements and container, so both must be
        // built in the same order for the right rows to toggle.
        int id = this.editText.getId();
        // options 0 and 4 show the five following fields, the others hide them
        if (which != 0 && which != 4) {
            // Example: with id 7 and 10 elements, rows 8 and 9 are hidden and the checks for 10,
            // 11 and 12 fail, so nothing goes out of range.
            if (id + 1 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 1).setVisibility(View.GONE);
            }

            if (id + 2 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 2).setVisibility(View.GONE);
            }

            if (id + 3 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 3).setVisibility(View.GONE);
            }

            if (id + 4 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 4).setVisibility(View.GONE);
            }

            if (id + 5 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 5).setVisibility(View.GONE);
            }
        } else {
            // Choosing option 0 or 4 makes the same five rows visible again, so switching back
            // from another option restores them.
            if (id + 1 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 1).setVisibility(View.VISIBLE);
            }

            if (id + 2 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 2).setVisibility(View.VISIBLE);
            }

            if (id + 3 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 3).setVisibility(View.VISIBLE);
            }

            if (id + 4 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 4).setVisibility(View.VISIBLE);
            }

            if (id + 5 < this.fragment.elements.size()) {
                this.fragment.container.getChildAt(id + 5).setVisibility(View.VISIBLE);
            }
        }

        // The stored value is the option position plus one, as text: choosing which 2 stores "3",
        // while the field displays options[2].
        this.element.setValue((which + 1) + "");
        this.editText.setText(this.options[which]);
    }
}
