/*
 * Scrolls the sign-info screen's scroll view all the way to the bottom when run.
 */
package com.fenrevan.finaassistant.activity;

import android.widget.ScrollView;

/**
 * 滚动到底部
 */
class ScrollDownRunnable implements Runnable {

	final SignBaseInfoActivity activity;

	ScrollDownRunnable(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}// end of class
