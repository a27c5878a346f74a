/*
 * Applies a picked option to the third field view. Position 0 tags it with the string "true" and
 * any other position with "false", and the option's label becomes its text.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.DialogInterface;
import android.widget.TextView;

class PhoneRealNameDialogListener implements DialogInterface.OnClickListener {

    final QuesitionnaireFormAcitivity activity;

    private final String[] options;

    PhoneRealNameDialogListener(QuesitionnaireFormAcitivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * The tag is set first because setText fires text watchers at once, and the watcher reads the
     * tag.
     */
    public void onClick(DialogInterface dialog, int position) {
        ((TextView) activity.fieldViews.get(2)).setTag(position == 0 ? "true" :"false");
        ((TextView) activity.fieldViews.get(2)).setText(options[position]);
    }
}
