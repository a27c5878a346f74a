package com.fenrevan.finaassistant.ui.contact;

import android.os.Handler;
import android.os.Message;

/**
 * Routes messages to VerifyLoginActivity. 1 calls updateCountdown(1) and 2 calls waitAndFinish. 0 and
 * all other values are ignored.
 */
class VerifyLoginHandler extends Handler {
    final VerifyLoginActivity activity;

    VerifyLoginHandler(VerifyLoginActivity verifyLoginActivity) {
        this.activity = verifyLoginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.updateCountdown(1);
                break;
            case 2:
                this.activity.waitAndFinish();
                break;

            default:
                break;
        }
    }
}
