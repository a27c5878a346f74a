/*
 * Main-thread handler that counts finished SignInfoActivity loads: each message 0 raises loadCount
 * and then asks the activity to check whether loading is complete.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

class SignInfoHandler extends Handler {
	final SignInfoActivity activity;

	SignInfoHandler(SignInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		switch (msg.what) {
		case 0:
			activity.loadCount++;
			activity.checkLoadFinished();
			break;
		}
	}
}
