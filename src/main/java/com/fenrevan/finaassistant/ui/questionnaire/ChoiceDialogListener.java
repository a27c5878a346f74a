/*
 * Stores the position tapped in a choice dialog in the activity's selectedIndex field, then
 * cancels the dialog, so one tap both selects and closes.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final QuesitionnaireFormAcitivity activity;

    ChoiceDialogListener(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int position) {
        activity.selectedIndex = position;
        dialog.cancel();
    }
}
