/*
 * Runs on the Timer's thread and ends its own schedule with cancel(). Any status other than 1 or
 * -1 leaves it scheduled, so polling goes on until one of those values appears.
 */
package com.fenrevan.finaassistant.activity;

import java.util.TimerTask;

// 周期检查状态：为1时停止并继续后续操作，为-1时停止
class ContractStatusPollTask extends TimerTask {

	final SignContractDetailActivity activity;

	ContractStatusPollTask(SignContractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.locationStatus == 1) {
			cancel();
			activity.openCamera();
		} else if (activity.locationStatus == -1) {
			cancel();
		}
	}
}// end of class
