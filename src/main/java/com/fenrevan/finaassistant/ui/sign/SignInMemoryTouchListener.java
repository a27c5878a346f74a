package com.fenrevan.finaassistant.ui.sign;

import android.view.MotionEvent;
import android.view.View;

/**
 * 签到记录列表上拉加载：列表到底后上拉露出底部视图，拉过底部高度松手加载下一页
 */
class SignInMemoryTouchListener implements View.OnTouchListener {
	final SignInMemoryActivity activity;
	private float startY = -1;

	SignInMemoryTouchListener(SignInMemoryActivity activity) {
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
			if (activity.mCanLoadMore && activity.refreshState != activity.REFRESHING && pull > 0
					&& activity.isLastItemVisible()) {
				activity.mFooter.setPadding(0, 0, 0, pull - activity.footerHeight);
				activity.refreshState = pull > activity.footerHeight ? activity.RELEASE_TO_REFRESH
						: activity.PULL_TO_REFRESH;
				activity.updateFooterState();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (activity.refreshState == activity.RELEASE_TO_REFRESH) {
				activity.refreshState = activity.REFRESHING;
				activity.mFooter.setPadding(0, 0, 0, 0);
				activity.updateFooterState();
				activity.reloadData();
			} else if (activity.refreshState != activity.REFRESHING) {
				activity.mFooter.setPadding(0, 0, 0, -activity.footerHeight);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
