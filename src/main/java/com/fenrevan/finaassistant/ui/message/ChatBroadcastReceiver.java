/*
 * Routes broadcasts to the open chat screen by their action string. New-message and history
 * actions are handed to the activity, and a connection flag toggles the offline banner. A removal
 * notice may show the removed-from-group prompt. Approval-status and member-added notices for the
 * open group append a Chat row with type 101 and MsgsType 2. Every branch reads or changes fields
 * of the one ChatActivity given at construction, so the receiver is only usable while that
 * activity's views and lists exist. A null intent or an unmatched action does nothing.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevan.finaassistant.ui.message.entity.Chat;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

class ChatBroadcastReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    ChatBroadcastReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.fenrevan.rh_app.msg.new.message".equals(action)) {
                this.activity.handleNewMessage(intent);
            } else if ("com.fenrevan.rh_app.msg.history.message".equals(action)) {
                this.activity.startHistoryThread();
            } else if ("com.fenrevan.rh_app.action.msg.server.comm".equals(action)) {
                // 8 and 0 are View.GONE and View.VISIBLE, so the banner hides when isConnection is
                // true and shows when it is false or absent.
                this.activity.failNetView.setVisibility(intent.getBooleanExtra("isConnection", false) ? 8 : 0);
            } else if ("com.fenrevan.rh_app.msg.remove.user".equals(action)) {
                String groupId = intent.getStringExtra("groupId");
                // An empty or missing groupId names no group, so the local metadata store decides:
                // the prompt shows only if no row remains for this user and the open group.
                if (StringUtils.isEmpty(groupId)) {
                    if (this.activity.msgMetadataDao.findByUserAndGroup(this.activity.currentUserId, this.activity.groupId) == null) {
                        this.activity.showRemovedFromGroupPrompt();
                    }
                } else if (this.activity.groupId.equals(groupId)) {
                    this.activity.showRemovedFromGroupPrompt();
                }
            } else if ("com.fenrevan.rh_app.msg.approve.status.change".equals(action)) {
                String groupId2 = intent.getStringExtra("groupId");
                // -10 marks an absent extra; the status label then keeps its text, but the Chat
                // row below is still added.
                int approveStatus = intent.getIntExtra("creditApplicationStatus", -10);
                // equals is called on the activity's own groupId, so a null extra just fails the
                // match instead of throwing.
                if (this.activity.groupId.equals(groupId2)) {
                    if (approveStatus != -10) {
                        this.activity.stateView.setText(FormatUtils.getStatusText(approveStatus));
                    }
                    String time = intent.getStringExtra("time");
                    String msgId = intent.getStringExtra("msgId");
                    String content = intent.getStringExtra("content");
                    Chat chat = new Chat();
                    chat.type = 101;
                    chat.MsgsType = 2;
                    chat.msgId = msgId;
                    chat.content = content;
                    chat.time = time;
                    this.activity.chats.add(chat);
                    // The list is redrawn but not scrolled, unlike AddChatRunnable.
                    this.activity.chatAdapter.notifyDataSetChanged();
                }
            } else if ("com.fenrevan.rh_app.msg.add.user".equals(action)) {
                // Same row construction as the approval branch, without touching the status label.
                if (this.activity.groupId.equals(intent.getStringExtra("groupId"))) {
                    String msgId = intent.getStringExtra("msgId");
                    String time = intent.getStringExtra("time");
                    String content = intent.getStringExtra("content");
                    Chat chat = new Chat();
                    chat.type = 101;
                    chat.MsgsType = 2;
                    chat.msgId = msgId;
                    chat.content = content;
                    chat.time = time;
                    this.activity.chats.add(chat);
                    this.activity.chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
