/*
 * Identical in effect to ChatListRefreshRunnable: it notifies the chat adapter that chats changed,
 * for posting to the UI thread.
 */
package com.fenrevan.finaassistant.ui.message;

class ChatListRefreshTask implements Runnable {
    final ChatActivity activity;

    ChatListRefreshTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.chatAdapter.notifyDataSetChanged();
    }
}
