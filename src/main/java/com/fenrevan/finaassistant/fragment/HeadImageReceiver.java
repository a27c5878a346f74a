package com.fenrevan.finaassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 头像更换广播：重新加载“我的账号”页的头像。
 */
class HeadImageReceiver extends BroadcastReceiver {

	final MyAccountFragmentNew fragment;

	HeadImageReceiver(MyAccountFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadHeadImage();
	}
}
