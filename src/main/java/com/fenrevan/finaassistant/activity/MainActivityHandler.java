/*
 * Handler on the main activity: message 0 clears backPressedOnce, so the next back press counts as
 * a first one again; other codes do nothing.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.backPressedOnce = false;
				break;
			default:
				break;
		}
	}
}
