/*
 * Opens the adapter's message menu for the Chat captured when the row was bound.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

//长按消息内容显示所有操作菜单
class ChatLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;

    private final Chat chat;

    ChatLongClickListener(ChatAdapter adapter, Chat chatEntity) {
        this.adapter = adapter;
        this.chat = chatEntity;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMessageMenu(chat);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
