/*
 * Receives byte counts from the upload request body and records them on the task and its photo.
 * For each accepted update it broadcasts how many bytes were added since the previous one.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.d.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final UploadTask task;

    UploadProgressListener(UploadTask uploadTask) {
        this.task = uploadTask;
    }

    @Override // com.fenrevan.finaassistant.common.net.d.ProgressListener
    public void onProgress(long uploadSize, long totalSize) {
        // Updates beyond the photo's recorded size are dropped, and so is the last one, where
        // uploadSize equals totalSize, so the final delta is never broadcast.
        if (this.task.photo.PhotoBytes >= uploadSize && uploadSize != totalSize) {
            long delta = uploadSize - this.task.uploadedBytes;
            this.task.uploadedBytes = uploadSize;
            // Percent of the whole multipart request, so 512 of 2048 bytes gives 25.
            this.task.photo.progress = (int) ((uploadSize * 1.0d) / totalSize * 100.0d);
            this.task.photo.uploadSize = uploadSize;
            Intent intent = new Intent("com.fenrevan.finaassistant.action.upload.progress");
            intent.putExtra("progress", delta);
            LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
        }
    }
}
