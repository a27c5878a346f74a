/*
 * Handles the only button of the forced-update dialog: with a network it closes the dialog and
 * downloads the APK; without one it shows a tip and the non-cancellable dialog stays.
 */
package com.fenrevan.finaassistant.utils;

import android.content.DialogInterface;

class UpdateNowListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateNowListener(AppUpdater updater) {
        this.updater = updater;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (Network.isNetworkConnected(updater.context)) {
            dialog.dismiss();
            updater.downloadApk();
        } else {
            DialogUtils.showTip(updater.context, "请检查网络后重试...");
        }
    }
}
