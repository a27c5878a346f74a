package com.fenrevan.finaassistant.ui.sign;

/**
 * 下次签到倒计时：每秒显示一次剩余时间，到点后重新读取签到设置，计算再下一次
 */
class PositionRetryRunnable implements Runnable {
	final SignInActivity activity;

	PositionRetryRunnable(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.nextSignDelay <= 0) {
			activity.loadSignSetting();
			return;
		}
		activity.signTimeText.setText("距下次签到 " + activity.formatDuration(activity.nextSignDelay));
		activity.nextSignDelay -= 1000;
		activity.handler.postDelayed(this, 1000);
	}
}
