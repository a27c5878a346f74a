/*
 * Shows or hides the message centre's new-message dot, using the unread broadcast that
 * GroupListJsonCallback sends. Other actions are ignored.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnreadMessageReceiver extends BroadcastReceiver {
    final MsgCentreFragment fragment;

    UnreadMessageReceiver(MsgCentreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int i = 0;
        if ("com.fenrevan.rh_app.msg.do.have.unread.msg".equals(intent.getAction())) {
            boolean hasNewMessage = intent.getBooleanExtra("haveNewMessage", false);
            // i starts as 0, View.VISIBLE, and becomes 8, View.GONE, when haveNewMessage is false
            // or absent.
            if (!hasNewMessage) {
                i = 8;
            }
            this.fragment.newMessageDot.setVisibility(i);
        }
    }
}
