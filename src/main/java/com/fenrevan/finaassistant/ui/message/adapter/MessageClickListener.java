/*
 * Handles a click on one conversation row: opens ChatActivity with that row's group id, title,
 * company name, approval status and unread count as extras, then clears the unread count and
 * refreshes the list.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;

class MessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MsgMeta msgMeta;

    MessageClickListener(MessageAdapter adapter, MsgMeta msg) {
        this.adapter = adapter;
        this.msgMeta = msg;
    }

    @Override
    public void onClick(View v) {
        
        // 跳到聊天界面
        Intent intent = new Intent(adapter.context, ChatActivity.class);
        intent.putExtra("groupId", msgMeta.groupId);
        intent.putExtra("title", msgMeta.title);
        intent.putExtra("companyName", msgMeta.companyName);
        // The approval status is sent as a string by concatenation (3 becomes "3"), while the
        // unread count stays an int.
        intent.putExtra("ApproveStatus", msgMeta.approveStatus + "");
        intent.putExtra("UnReadMsgCount", msgMeta.unReadMsgCount);
        adapter.context.startActivity(intent);
        
        //立即清除未读消息数
        msgMeta.unReadMsgCount = 0;        
        // The count goes into the extra before it is zeroed, so the chat screen still receives the
        // original value; the notify call runs getView again, which hides the new-message dot.
        adapter.notifyDataSetChanged();
    }
}
