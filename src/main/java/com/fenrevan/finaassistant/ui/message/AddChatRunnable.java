/*
 * Appends one chat entry to the activity's shared chats list, redraws the adapter and scrolls to
 * the last row. It touches views, so it must run on the UI thread.
 */
package com.fenrevan.finaassistant.ui.message;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

class AddChatRunnable implements Runnable {
    final ChatActivity activity;
    private final Chat chat;

    AddChatRunnable(ChatActivity activity, Chat chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void run() {
        this.activity.chats.add(this.chat);
        this.activity.chatAdapter.notifyDataSetChanged();
        // The new entry is the last row, at index getCount() - 1.
        this.activity.chatList.setSelection(this.activity.chatList.getCount() - 1);
    }
}
