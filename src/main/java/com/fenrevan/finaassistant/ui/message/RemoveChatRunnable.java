/*
 * Removes the first chat entry equal to the given one from the activity's shared list, redraws the
 * adapter and scrolls to the last row. It must run on the UI thread.
 */
package com.fenrevan.finaassistant.ui.message;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

class RemoveChatRunnable implements Runnable {
    final ChatActivity activity;
    private final Chat chat;

    RemoveChatRunnable(ChatActivity activity, Chat chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void run() {
        this.activity.chats.remove(this.chat);
        this.activity.chatAdapter.notifyDataSetChanged();
        this.activity.chatList.setSelection(this.activity.chatList.getCount() - 1);
    }
}
