/*
 * Pull-down refresh handler for the chat screen that loads messages from the local message store
 * into ChatActivity. When chats are already shown it asks for messages before the time of the
 * first chat; with none shown it loads the most recent ones instead.
 */
package com.fenrevan.finaassistant.ui.message;

import android.view.View;

import com.fenrevan.finaassistant.common.db.message.model.Message;
import com.fenrevan.finaassistant.ui.message.entity.Chat;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

class ChatRefreshListener implements PtrHandler {
    final ChatActivity chatActivity;

    ChatRefreshListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        List<Message> msgList;

        // Both branches pass 12 and 0 to the store; only the empty branch calls prependMessages,
        // while the other hands its result to filterNewMessages.
        if (chatActivity.chats.size() > 0) {
            Chat firstChat = chatActivity.chats.get(0);
            msgList = chatActivity.messageDao.findPageByGroupBefore(chatActivity.currentUserId, chatActivity.groupId, 12, 0
                    , firstChat.time);
            chatActivity.filterNewMessages(msgList);
        } else {
            msgList = chatActivity.messageDao.findRecentByGroup(chatActivity.currentUserId, chatActivity.groupId, 12, 0);
            chatActivity.prependMessages(msgList);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library's default check, which allows the pull only while the content
        // view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
