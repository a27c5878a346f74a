/*
 * Calls messageDao.findRecentByGroup for the current user and open group with arguments 12 and 0.
 * The result is posted to the UI handler, wrapped in a LocalMessagesLoadedRunnable. The query runs
 * on whatever thread runs this task.
 */
package com.fenrevan.finaassistant.ui.message;

import com.fenrevan.finaassistant.common.db.message.model.Message;

import java.util.List;

class LoadLocalMessagesRunnable implements Runnable {
    final ChatActivity activity;

    LoadLocalMessagesRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Message> localMessages = this.activity.messageDao.findRecentByGroup(this.activity.currentUserId, this.activity.groupId, 12, 0);
        this.activity.uiHandler.post(new LocalMessagesLoadedRunnable(this, localMessages));
    }
}
