/*
 * Applies a yes/no choice on the company basic screen and shows or hides the single row after the
 * field. The first option shows that row and stores "true"; any other option hides it and stores
 * "false".
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 是/否选项的监听器，切换下一项的显示<br>
 *
 *
 */
class ToggleNextFieldListener implements DialogInterface.OnClickListener {
    final ArchievsCompanyBasicFragment fragment;
    private final EditText text;
    private final Element element;
    private final String[] options;


    ToggleNextFieldListener(ArchievsCompanyBasicFragment fragment,
                            EditText text, Element element, String[] options) {
        this.fragment = fragment;
        this.text = text;
        this.element = element;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = text.getId();
        LinearLayout layout;
        // The field's view id is its row index in fragment.container. On the last element, where
        // id + 1 equals elements.size(), no row is toggled, but the value and text still update.
        if (index + 1 < fragment.elements.size()) {
            if (which == 0) {
                layout = fragment.container;
                layout.getChildAt(index + 1).setVisibility(View.VISIBLE);
            } else {
                layout = fragment.container;
                layout.getChildAt(index + 1).setVisibility(View.GONE);
            }
        }

        element.setValue(which == 0 ? "true" : "false");
        text.setText(options[which]);
    }
}
