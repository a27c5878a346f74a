/*
 * Timer task that measures how many kilobytes this app's UID has sent since its previous run and
 * posts that figure to the fragment's UI handler as message 4.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.net.TrafficStats;

import java.util.TimerTask;

class TrafficSpeedTask extends TimerTask {
    final UploadingFragment fragment;

    TrafficSpeedTask(UploadingFragment uploadingFragment) {
        this.fragment = uploadingFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        long uidTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        // Integer division truncates, so 5000 bytes sent since the last run gives 4.
        long sentKb = (uidTxBytes - this.fragment.lastTxBytes) / 1024;
        this.fragment.lastTxBytes = uidTxBytes;
        this.fragment.uiHandler.sendMessage(this.fragment.uiHandler.obtainMessage(4, sentKb));
    }
}
