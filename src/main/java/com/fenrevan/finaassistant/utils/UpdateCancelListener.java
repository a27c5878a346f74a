/*
 * Handles declining an optional update: it closes the dialog and reports onUpToDate, so the caller
 * continues as if no update existed.
 */
package com.fenrevan.finaassistant.utils;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateCancelListener(AppUpdater updater) {
        this.updater = updater;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.callback.onUpToDate();

    }
}
