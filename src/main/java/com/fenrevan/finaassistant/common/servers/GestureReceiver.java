package com.fenrevan.finaassistant.common.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 手势服务的广播接收：亮屏/锁屏交给 onScreenChanged；按下 Home 键（系统对话框关闭，原因 homekey）
 * 记为程序暂停；程序回到前台时发出的 "com.fenrevan.app.homepress.action" 记为程序恢复。
 */
class GestureReceiver extends BroadcastReceiver {

	final GestureService service;

	GestureReceiver(GestureService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.onScreenChanged(true);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.onScreenChanged(false);
		} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			if ("homekey".equals(intent.getStringExtra("reason"))) {
				service.onAppPaused();
			}
		} else if ("com.fenrevan.app.homepress.action".equals(action)) {
			service.onAppResumed();
		}
	}
}
