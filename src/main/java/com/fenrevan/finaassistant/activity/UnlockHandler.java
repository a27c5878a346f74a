/*
 * Handler that resets UnlockActivity.exitPending to false on any message, whatever its what value.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

class UnlockHandler extends Handler {
	final UnlockActivity activity;

	UnlockHandler(UnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.exitPending = false;
	}
}
