/*
 * Receives the progress and outcome of the APK download that AppUpdater.downloadApk starts, and
 * drives the progress dialog's bar and percentage text. On success it hands the saved file to the
 * shared updater, which installs it. On failure it closes the dialog and asks the updater to offer
 * a retry.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.common.net.callback.FileDownloadCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

class ApkDownloadCallback extends FileDownloadCallback {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView progressText;
    final AppUpdater updater;

    ApkDownloadCallback(AppUpdater updater, String dirPath, String fileName, Dialog dialog, ProgressBar progressBar, TextView progressText) {
        super(dirPath, fileName);
        this.updater = updater;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    public void onSuccess(Object object, Response response, File file) {
        // The progress dialog is dismissed and the hosting Activity finished only when the
        // updater's context is an Activity; installation goes ahead in either case.
        if(updater.context instanceof Activity) {
            dialog.dismiss();
            ((Activity)updater.context).finish();
        }
        updater.apkFile = file;
        updater.installApk();
    }

    @Override
    public void onProgress(float progress, long total) {
        // progress is scaled to a whole percentage by truncation, e.g. 0.456 becomes 45 and is
        // shown as "45%".
        int pro = (int)(100.0F * progress);
        progressBar.setProgress(pro);
        progressText.setText((new StringBuilder(String.valueOf(pro))).append("%").toString());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(Object object, IOException ioException) {
        dialog.dismiss();
        updater.showRetryDialog();
    }
}
