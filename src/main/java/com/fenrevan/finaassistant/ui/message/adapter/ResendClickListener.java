/*
 * Sends taps on a failed message's icon to the adapter's confirmResend for the Chat captured at
 * bind time, which asks before resending.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

//发送失败的消息可重新发送
class ResendClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    private final Chat chat;

    ResendClickListener(ChatAdapter adapter, Chat chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmResend(chat);
    }
}
