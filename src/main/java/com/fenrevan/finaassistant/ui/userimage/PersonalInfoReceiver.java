package com.fenrevan.finaassistant.ui.userimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 头像更换广播：重新加载个人信息页的头像。
 */
class PersonalInfoReceiver extends BroadcastReceiver {

	final PersonalInfoActivity activity;

	PersonalInfoReceiver(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadHead();
	}
}
