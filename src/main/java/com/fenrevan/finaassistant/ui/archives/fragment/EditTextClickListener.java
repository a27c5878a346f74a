/*
 * Forwards a click on a contact form field to the fragment's onEditFieldClick, passing the clicked
 * view's id and the EditText bound at construction, so the fragment decides how the field is
 * edited.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;
import android.widget.EditText;

class EditTextClickListener implements View.OnClickListener {
    final ArchivesPersonalContactFragment fragment;
    private final EditText editText;

    EditTextClickListener(ArchivesPersonalContactFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onEditFieldClick(view.getId(), this.editText);
    }
}
