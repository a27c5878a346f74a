package com.fenrevan.finaassistant.ui.contact;

import android.os.Handler;
import android.os.Message;

/**
 * Routes messages to OperatorLoginActivity. 0 runs onInitialized, and 1 and 2 call updateCountdown
 * with the same number. Other values are ignored.
 */
class OperatorLoginHandler extends Handler {
    final OperatorLoginActivity activity;

    OperatorLoginHandler(OperatorLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.onInitialized();
                break;
            case 1:
                this.activity.updateCountdown(1);
                break;
            case 2:
                this.activity.updateCountdown(2);
                break;
            default:
                break;
        }
    }
}
