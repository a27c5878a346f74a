/*
 * Applies a picked option to the second field view: a one-based code goes in its tag (position 0
 * becomes 1) and the option's label becomes its text.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.DialogInterface;
import android.widget.TextView;

class CreditOverdueDialogListener implements DialogInterface.OnClickListener {

    final QuesitionnaireFormAcitivity activity;

    private final String[] options;

    CreditOverdueDialogListener(QuesitionnaireFormAcitivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * The tag is set before the text because setText fires text watchers at once, and a watcher
     * that reads getTag(), as CreditOverdueWatcher does, must see the new code.
     */
    public void onClick(DialogInterface dialog, int position) {
        ((TextView) activity.fieldViews.get(1)).setTag(position + 1);
        ((TextView) activity.fieldViews.get(1)).setText(options[position]);
    }
}
