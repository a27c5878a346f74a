/*
 * Mirrors upload broadcasts on the uploading screen. Start and stop swap the control button's icon
 * and start or stop the speed timer. Update and progress refresh the list, and finish and
 * allfinish move the overall progress bar.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;

class UploadingReceiver extends BroadcastReceiver {
    final UploadingFragment fragment;

    UploadingReceiver(UploadingFragment uploadingFragment) {
        this.fragment = uploadingFragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.fenrevan.finaassistant.action.upload.start".equals(action)) {
            this.fragment.uploadFragment.uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_stop);
            this.fragment.pauseText.setVisibility(View.GONE);
            this.fragment.startTimer();
        } else if ("com.fenrevan.finaassistant.action.upload.stop".equals(action)) {
            this.fragment.uploadingAdapter.notifyDataSetChanged();
            this.fragment.uploadFragment.uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_start);
            this.fragment.showPausedHint();
            this.fragment.stopTimer();
        } else if ("com.fenrevan.finaassistant.action.upload.update".equals(action)) {
            this.fragment.uploadingAdapter.notifyDataSetChanged();
        } else if ("com.fenrevan.finaassistant.action.upload.progress".equals(action)) {
            this.fragment.uploadingAdapter.notifyDataSetChanged();
            // the sender puts the progress delta as a long extra
            int delta = (int) intent.getLongExtra("progress", 0L);
            // Each byte delta shrinks remainingBytes, which UploadProgressHandler uses for its
            // remaining-time estimate.
            this.fragment.remainingBytes -= delta;
        } else if ("com.fenrevan.finaassistant.action.upload.allfinish".equals(action)) {
            this.fragment.uploadFragment.uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_start);
            // If photos are still queued, the bar is left as it is and a paused hint is shown.
            // Only an empty queue fills the bar to 100 and clears it 200 ms later.
            if (UploadService.uploadQueue.size() > 0) {
                this.fragment.showPausedHint();
            } else {
                this.fragment.progressBar.setProgress(100);
                this.fragment.uiHandler.postDelayed(new ResetProgressTask(this), 200L);
                this.fragment.speedText.setText("0k/s");
                this.fragment.timeText.setText("预计剩余时间: ∞");
            }
            this.fragment.stopTimer();
        } else if ("com.fenrevan.finaassistant.action.upload.finish".equals(action)) {
            this.fragment.uploadingAdapter.notifyDataSetChanged();
            // Completed count over completed plus queued, so 3 done with 2 queued gives 60. If
            // both are zero, the double division gives NaN, which the int cast turns into 0.
            this.fragment.progressBar.setProgress((int) (((UploadService.uploadProgress * 1.0d) / (UploadService.uploadProgress + UploadService.uploadQueue.size())) * 100.0d));
        }
    }
}
