/*
 * Confirm button of a text input dialog. The typed text becomes both the Element's value and the
 * text of a separate target field, and the dialog is closed.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

import org.apache.commons.lang3.StringUtils;

class TextInputConfirmListener implements View.OnClickListener {
    final BaseArchivesFragment fragment;
    private final EditText text;
    private final Element element;
    private final EditText target;
    private final AlertDialog dialog;

    TextInputConfirmListener(BaseArchivesFragment fragment, EditText text,
                             Element element, EditText target, AlertDialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.element = element;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed first. The element and target change only when StringUtils.isNotEmpty(value)
        // returns true; the dialog closes either way.
        String value = text.getText().toString().trim();
        // For example, input "  abc " stores "abc". Input made only of spaces trims to an empty
        // string and leaves the old value and the target text unchanged.
        if (StringUtils.isNotEmpty(value)) {
            element.setValue(value);
            target.setText(value);
        }
        dialog.dismiss();
    }
}
