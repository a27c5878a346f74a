/*
 * Once the fragment binds to TaskService, stores the service, shows or hides the
 * connection-failure view by its isConnected flag, and reloads the group list.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.fenrevan.finaassistant.common.servers.TaskService;

class MessageServiceConnection implements ServiceConnection {
    final MessageFragment fragment;

    MessageServiceConnection(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TaskService.LocalBinder binder = (TaskService.LocalBinder) service;
        // 返回TaskService对象
        fragment.taskService = binder.getService();
        fragment.connectFailView.setVisibility(fragment.taskService.isConnected ? View.GONE : View.VISIBLE);
        // The reload is given the count of metas already held and the list's current first visible
        // position, both read at connect time, with false as the last argument.
        fragment.loadGroups(fragment.metas.size(), fragment.listView.getFirstVisiblePosition(), false);
    }

}
