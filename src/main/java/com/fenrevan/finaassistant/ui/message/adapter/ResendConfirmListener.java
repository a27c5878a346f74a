/*
 * Confirms a resend: it closes the dialog, marks the Chat as sending and asks ChatActivity to send
 * it again.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.entity.Chat;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;

    private final Chat chat;

    ResendConfirmListener(ChatAdapter adapter, Chat chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //修改状态，重新发送
        ChatActivity activity = (ChatActivity) adapter.context;
        // Setting sendState to 0 and refreshing first makes the row show the progress bar and hide
        // the fail icon while the send runs.
        chat.sendState = 0;
        adapter.notifyDataSetChanged();
        activity.sendToServer(chat, chat.type, true);
    }
}
