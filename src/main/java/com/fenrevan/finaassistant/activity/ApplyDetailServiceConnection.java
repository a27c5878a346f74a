/*
 * Hands the bound service to the apply detail screen by storing it in the activity's taskService
 * field. A disconnect leaves that field as it is.
 */
package com.fenrevan.finaassistant.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenrevan.finaassistant.common.servers.TaskService;

class ApplyDetailServiceConnection implements ServiceConnection {
    final ApplyDetailActivity activity;

    ApplyDetailServiceConnection(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast expects the bound service to return TaskService.LocalBinder; any other binder
		// type throws ClassCastException.
		activity.taskService = ((TaskService.LocalBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
