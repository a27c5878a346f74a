/*
 * Tells the chat adapter its data changed so the list redraws from the activity's current chats.
 * Post it to the UI thread after chats is modified.
 */
package com.fenrevan.finaassistant.ui.message;

class ChatListRefreshRunnable implements Runnable {
    final ChatActivity activity;

    ChatListRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.chatAdapter.notifyDataSetChanged();
    }
}
