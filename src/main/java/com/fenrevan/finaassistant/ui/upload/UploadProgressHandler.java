/*
 * Handler that takes the kilobyte count posted by TrafficSpeedTask as message 4. It writes the
 * speed and an estimated remaining time, based on the fragment's remainingBytes, into the
 * fragment's two labels; any other message code is ignored.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.os.Handler;
import android.os.Message;

import com.fenrevan.finaassistant.utils.FormatUtils;

class UploadProgressHandler extends Handler {
    final UploadingFragment fragment;

    UploadProgressHandler(UploadingFragment uploadingFragment) {
        this.fragment = uploadingFragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // The cast depends on TrafficSpeedTask putting a boxed long into obj.
                long speedKb = (Long) msg.obj;
                this.fragment.speedText.setText(FormatUtils.formatSpeed(speedKb));
                this.fragment.timeText.setText("预计剩余时间: " + FormatUtils.formatRemainingTime(this.fragment.remainingBytes, speedKb));
                return;
            default:
                return;
        }
    }
}
