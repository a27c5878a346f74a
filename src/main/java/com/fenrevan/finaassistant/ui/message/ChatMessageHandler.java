/*
 * Handler for the chat screen. A message with what 101 carries a List of loaded messages, which is
 * prepended to the chat list unless it is empty.
 */
package com.fenrevan.finaassistant.ui.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ChatMessageHandler extends Handler {
    final ChatActivity activity;

    ChatMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            // msg.obj must be a List here; other what values are ignored.
            List loadedMessages = (List) msg.obj;
            if (loadedMessages.size() > 0) {
                this.activity.prependMessages(loadedMessages);
            }
        }
    }
}
