/*
 * Handler that drives the verification-code button countdown in UserRegistActivity. Each message 0
 * carries the remaining count, lowers it by one and hands it back to startCountdown; at 0 it
 * resets the button's color and text and enables it.
 */
package com.fenrevan.finaassistant.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class UserRegistCountdownHandler extends Handler {
	final UserRegistActivity activity;

	UserRegistCountdownHandler(UserRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// For example, obj 3 calls startCountdown(2), and obj 0 ends the countdown.
			int countdown = (Integer) msg.obj;
			if (countdown > 0) {
				countdown--;
				activity.startCountdown(countdown);
			} else {
				activity.codeButton.setButtonColor(Color.parseColor("#77C1FE"));
				activity.codeButton.setText("获取验证码");
				activity.codeButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
}
