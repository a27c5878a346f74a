/*
 * Handles the confirm button of a core data dialog: it dismisses the dialog, marks the data
 * changed when backType is 0, then asks the activity to submit the save.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class CoreDataConfirmClickListener implements android.content.DialogInterface.OnClickListener{

    final CoreDataActivity activity;

    CoreDataConfirmClickListener(CoreDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For any other backType, changed keeps whatever value it already had when submitSave
        // runs.
        if (activity.backType == 0) {
            activity.changed = true;
        }
        activity.submitSave();
    }
}
