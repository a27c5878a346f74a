/*
 * Timer task that polls SignInfoActivity.locationState: on 1 it stops polling and takes a photo,
 * on -1 it just stops, otherwise it keeps running.
 */
package com.fenrevan.finaassistant.activity;

import java.util.TimerTask;

class SignInfoPollTask extends TimerTask {
	final SignInfoActivity activity;

	SignInfoPollTask(SignInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.locationState == 1) {
			cancel();
			activity.takePhoto();
		} else if (activity.locationState == -1) {
			cancel();
		}
	}

}
