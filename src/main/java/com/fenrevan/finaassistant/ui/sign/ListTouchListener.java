package com.fenrevan.finaassistant.ui.sign;

import android.view.MotionEvent;
import android.view.View;

/**
 * 当日签到列表上拉加载：列表到底后上拉露出底部视图，拉过底部高度松手加载下一页
 */
class ListTouchListener implements View.OnTouchListener {
	final SignInActivity activity;
	private float startY = -1;

	ListTouchListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0) {
				startY = event.getY();
			}
			int pull = (int) (startY - event.getY());
			if (activity.hasMore && activity.refreshState != activity.STATE_REFRESHING && pull > 0
					&& activity.isListAtBottom()) {
				activity.footerView.setPadding(0, 0, 0, pull - activity.footerHeight);
				activity.refreshState = pull > activity.footerHeight ? activity.STATE_RELEASE : activity.STATE_NORMAL;
				activity.updateFooterText();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (activity.refreshState == activity.STATE_RELEASE) {
				activity.refreshState = activity.STATE_REFRESHING;
				activity.footerView.setPadding(0, 0, 0, 0);
				activity.updateFooterText();
				activity.loadNextPage();
			} else if (activity.refreshState != activity.STATE_REFRESHING) {
				activity.footerView.setPadding(0, 0, 0, -activity.footerHeight);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
