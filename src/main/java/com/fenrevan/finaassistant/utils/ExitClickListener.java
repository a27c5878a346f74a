/*
 * Handles the exit button of the retry dialog: it closes the dialog and, when the updater's
 * context is an Activity, finishes that Activity so the app leaves the update flow.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    ExitClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(updater.context instanceof Activity) {
            dialog.dismiss();
            ((Activity)updater.context).finish();
        }
    }
}
