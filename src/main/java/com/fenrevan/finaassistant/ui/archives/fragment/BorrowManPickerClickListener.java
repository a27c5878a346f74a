/*
 * Forwards a click on a picker field to the fragment's onFieldClick. It passes the row view and
 * text field bound at construction rather than the view that was clicked.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;
import android.widget.EditText;

class BorrowManPickerClickListener implements View.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final View view;
    private final EditText text;

    BorrowManPickerClickListener(ArchivesPersonalBorrowtManFragment fragment, View view, EditText text) {
        this.fragment = fragment;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        fragment.onFieldClick(view, text);
    }
}
