/*
 * Dialog button listener for CreateApplyCallback's error dialog. It dismisses the dialog, then
 * finishes the callback's activity.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    /*package*/ final CreateApplyCallback owner;

    /*package*/ FinishOnClickListener(CreateApplyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
