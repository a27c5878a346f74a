/*
 * Applies a yes/no choice on the personal life screen and toggles the two rows after the chosen
 * field. Picking the first option hides those rows and stores "true"; any other option shows them
 * and stores "false". The field's view id serves as its row index in fragment.container and is
 * checked against fragment.elements.size() before each row is touched.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 是/否选项的监听器，切换其后两项的显示<br>
 *
 */
class PersonalLiveOptionListener implements DialogInterface.OnClickListener {
    private final EditText text;
    private final Element element;
    private final String[] options;
    final ArchivesPersonalLiveFragment fragment;

    PersonalLiveOptionListener(ArchivesPersonalLiveFragment fragment,
                               EditText text, Element element, String[] options) {
        this.fragment = fragment;
        this.text = text;
        this.element = element;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = text.getId();
        // For example, a field with id 3 among 6 elements: which 0 hides rows 4 and 5. With only 5
        // elements, only row 4 is hidden.
        if (which == 0) {// 选第一项，隐藏其后两项
            if (index + 1 < fragment.elements.size()) {
                fragment.container.getChildAt(text.getId() + 1).setVisibility(View.GONE);
            }
            if (index + 2 < fragment.elements.size()) {
                fragment.container.getChildAt(text.getId() + 2).setVisibility(View.GONE);
            }
        } else {// 选其他项，显示其后两项
            // The loop runs for i = index and index + 1, revealing rows index + 1 and index + 2
            // within the same size bound.
            for (int i = index; i < index + 2; i++) {
                if (i + 1 < fragment.elements.size()) {
                    View view;
                    EditText editText;
                    view = fragment.container.getChildAt(i + 1);
                    editText = (EditText) view.findViewById(i + 1);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        element.setValue(which == 0 ? "true" : "false");
        text.setText(options[which]);
    }
}
