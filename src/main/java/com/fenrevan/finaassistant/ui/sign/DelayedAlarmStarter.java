package com.fenrevan.finaassistant.ui.sign;

/**
 * 按服务器时间设置下次签到提醒的闹钟
 */
class DelayedAlarmStarter implements Runnable {
	final SignInSetActivity activity;
	private final String serverDate;

	DelayedAlarmStarter(SignInSetActivity activity, String serverDate) {
		this.activity = activity;
		this.serverDate = serverDate;
	}

	@Override
	public void run() {
		if (serverDate != null) {
			activity.scheduleFromServerTime(serverDate, activity.signInSet.SignTime, activity.signInSet.SignWeekDays);
		}
	}
}
