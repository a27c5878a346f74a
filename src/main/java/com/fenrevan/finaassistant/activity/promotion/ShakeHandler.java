/*
 * Handler tied to the constructing thread's looper; ShakeFragment uses it only to post delayed
 * result runnables and to clear them.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler {
    final ShakeFragment fragment;

    ShakeHandler(ShakeFragment shakefragment) {
        super();
        fragment = shakefragment;
    }

    @Override
    public void handleMessage(Message message) {
    }
}
