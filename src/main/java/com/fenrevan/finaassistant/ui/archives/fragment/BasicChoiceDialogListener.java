/*
 * Handles a pick in a two-option choice dialog on the personal basic form. The first option stores
 * "true" and any other option stores "false" in the element, and the option's label is shown in
 * the field. The pick also shows or hides the field that follows it.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class BasicChoiceDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBasicFragment fragment;
    private final EditText text;
    private final Element element;
    private final String[] options;

    BasicChoiceDialogListener(ArchivesPersonalBasicFragment fragment, EditText text, Element element, String[] options) {
        this.fragment = fragment;
        this.text = text;
        this.element = element;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface counteryDialog, int which) {

        // The field's view id is its index in fragment.elements and in container, so the following
        // field is at id + 1; the size check skips the toggle when this is the last field.
        int id = text.getId();
        if (id + 1 < fragment.elements.size()) {
            // 选择第一项时隐藏下一项，并将其值设为 2099-12-31
            View expiryDateView = fragment.container.getChildAt(id + 1);
            if (which == 0) {
                expiryDateView.setVisibility(View.GONE);
                fragment.elements.get(id + 1).setValue("2099-12-31");
            } else {
                // Other options only make the next row visible again; its element keeps whatever
                // value it had, including 2099-12-31.
                expiryDateView.setVisibility(View.VISIBLE);
            }
        }
        element.setValue(which == 0 ? "true" : "false");
        text.setText(options[which]);
    }

}
