/*
 * Clears BuildLockActivity's exitPending flag whenever any message arrives, whatever its what
 * value or contents.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

class ResetFlagHandler extends Handler {
	final BuildLockActivity activity;

	ResetFlagHandler(BuildLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.exitPending = false;
	}
}
