/*
 * Mirrors text edits into the Element tagged on the field under R.id.borrow_ele, with extra work
 * chosen by type. Type 2 updates the name in the selected header row as the user types. Type 3
 * checks the text for a duplicate ID card number.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Element;

class BorrowManTextWatcher implements TextWatcher {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final EditText text;
    private final int type;

    BorrowManTextWatcher(ArchivesPersonalBorrowtManFragment fragment, EditText text, int type) {
        this.fragment = fragment;
        this.text = text;
        this.type = type;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Element element = (Element) text.getTag(R.id.borrow_ele);
        element.setValue(s.toString());
        if (type == 2) { // 姓名
            View replacedView = fragment.headerLayout.getChildAt(fragment.selectedIndex);
            TextView nameTextView = (TextView) replacedView.findViewById(R.id.tv_borrow_name);
            nameTextView.setText(s.toString());
        } else if (type == 3) {
            // The duplicate check runs only once the fragment's isReady is true; text set before
            // that runs no check.
            if (fragment.isReady) {
                // Only complete lengths of 15 or 18 characters are checked; a 17-character entry,
                // for example, is skipped.
                if (s.length() == 15 || s.length() == 18) {
                    fragment.checkDuplicateIdCard(s);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
