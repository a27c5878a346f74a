/*
 * Replaces the chat list with locally stored messages. chats is cleared and the adapter notified
 * before prependMessages adds the batch, so rows from before the load are dropped.
 */
package com.fenrevan.finaassistant.ui.message;

import java.util.List;

class LocalMessagesLoadedRunnable implements Runnable {
    final LoadLocalMessagesRunnable parent;
    private final List messages;

    LocalMessagesLoadedRunnable(LoadLocalMessagesRunnable loadLocalMessagesRunnable, List messages) {
        this.parent = loadLocalMessagesRunnable;
        this.messages = messages;
    }

    @Override
    public void run() {
        this.parent.activity.chats.clear();
        this.parent.activity.chatAdapter.notifyDataSetChanged();
        this.parent.activity.prependMessages(this.messages);
    }
}
