/*
 * Handles the message menu choice: index 0 puts the Chat's content on the system clipboard as
 * plain text, and any other index does nothing here.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

class CopyMenuListener implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;

    private final Chat chat;

    CopyMenuListener(ChatAdapter adapter, Chat chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    //处理菜单选择
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {//复制
            ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled "label"; that label is not pasted, only the content text is.
            ClipData clip = ClipData.newPlainText("label", chat.content);
            clipboard.setPrimaryClip(clip);
        }
    }
}
