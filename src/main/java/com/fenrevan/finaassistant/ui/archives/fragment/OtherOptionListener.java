/*
 * Applies a choice dialog selection. When the chosen option is one of the four listed "other"
 * strings, it also opens the fragment's single-line edit dialog for the same element and field, so
 * the user can type a value of their own.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * 其他选项的监听器<br>
 *
 */
class OtherOptionListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;
    private final Element element;
    private final String[] options;
    private final EditText text;
    private final Context context;
    private final String label;

    OtherOptionListener(BaseArchivesFragment fragment, Element element,
                        String[] options, EditText text, Context context, String label) {
        this.fragment = fragment;
        this.element = element;
        this.options = options;
        this.text = text;
        this.context = context;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        element.setValue(options[which]);
        text.setText(options[which]);

        // The option text is stored before the edit dialog opens, so it stays the value unless
        // that dialog replaces it. Matching uses exact equality: an option with a trailing space,
        // such as "其他 ", does not open the dialog.
        if (options[which].equals("其他")
                || options[which].equals("其它")
                || options[which].equals("其他经营周转")
                || options[which].equals("其他个人消费")) {
            fragment.showSingleEditDialog(context, element, text, label);
        }
    }
}
