/*
 * Hands the bound TaskService to GroupDetailActivity by storing it in taskService once binding
 * completes.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenrevan.finaassistant.common.servers.TaskService;

class GroupDetailServiceConnection implements ServiceConnection {
    final GroupDetailActivity activity;

    GroupDetailServiceConnection(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes a local binder from the same process; a disconnect leaves taskService
        // as it was.
        TaskService.LocalBinder binder = (TaskService.LocalBinder) service;
        activity.taskService = binder.getService();
    }
}
