/*
 * Sets the uploading screen's progress bar back to zero; it is posted 200 ms after the bar has
 * been filled to 100 when all uploads end.
 */
package com.fenrevan.finaassistant.ui.upload;

class ResetProgressTask implements Runnable {
    final UploadingReceiver receiver;

    ResetProgressTask(UploadingReceiver uploadingReceiver) {
        this.receiver = uploadingReceiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.receiver.fragment.progressBar.setProgress(0);
    }
}
