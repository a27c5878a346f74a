/*
 * When TaskService binds, it stores the service on the chat activity and tells the service which
 * group is open. It then syncs the offline banner with the service's connection flag and starts
 * the first message load. Disconnection does nothing, so taskService keeps its last reference.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.fenrevan.finaassistant.common.servers.TaskService;

class ChatServiceConnection implements ServiceConnection {
    final ChatActivity chatActivity;

    ChatServiceConnection(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        TaskService.LocalBinder localBinder = (TaskService.LocalBinder) binder;
        chatActivity.taskService = localBinder.getService();
        chatActivity.taskService.currentGroupId = chatActivity.groupId;
        // The offline banner is hidden when connected and shown otherwise.
        chatActivity.failNetView.setVisibility(chatActivity.taskService.isConnected ? View.GONE : View.VISIBLE);
        // Called last, once taskService and its currentGroupId are set.
        chatActivity.loadInitialMessages();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
