/*
 * Handles the retry button of the failed-download dialog: with a network connection it closes the
 * dialog and starts a fresh download; otherwise it shows a tip and leaves the dialog open.
 */
package com.fenrevan.finaassistant.utils;

import android.content.DialogInterface;

class RetryUpdateListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    RetryUpdateListener(AppUpdater updater) {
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
