/*
 * Writes the option picked in a dialog into one office form Element and shows its label in the
 * EditText, without changing any other field's visibility.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

// 选项选择对话框点选事件


class OfficeDialogListener implements DialogInterface.OnClickListener {

    final ArchievsCompanyOfficeFragment fragment;
    private final Element element;
    private final EditText edit;
    private final String[] options;

    OfficeDialogListener(ArchievsCompanyOfficeFragment fragment, Element element, EditText edit, String[] options) {
        this.fragment = fragment;
        this.element = element;
        this.edit = edit;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface arg0, int choice) {
        // Index 0 stores "true" and every other index "false"; for example choosing 1 stores
        // "false" and shows options[1], which must exist.
        element.setValue(choice == 0 ? "true" : "false");
        edit.setText(options[choice]);
    }

}
