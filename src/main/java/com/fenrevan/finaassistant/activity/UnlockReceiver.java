package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 头像更换的广播：解锁页重新加载头像。
 */
class UnlockReceiver extends BroadcastReceiver {
	final UnlockActivity activity;

	UnlockReceiver(UnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadHeadImage();
	}
}
