/*
 * Timer task that, on each run, sends an empty message with what = 1 to the activity's
 * messageHandler.
 */
package org.vellevio.grpc;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final WebViewActivity activity;

    ProgressTimerTask(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageHandler.sendEmptyMessage(1);
    }
}
