/*
 * Shows or hides the bottom bar by comparing the root view's height with homeLayout's height on
 * every layout pass.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SignBaseInfoCallback owner;

	KeyboardVisibilityListener(SignBaseInfoCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		int rootHeight = owner.activity.homeLayout.getRootView()
				.getHeight();
		int contentHeight = owner.activity.homeLayout.getHeight();
		int delta = rootHeight - contentHeight;
		// A gap over 100 px hides the bar, as when a soft keyboard shrinks the window; for
		// example, a root of 1920 against content of 1100 hides it. Otherwise the bar reappears
		// unless approveStatus is 7.
		if (delta > 100) {
			owner.activity.bottomLayout.setVisibility(View.GONE);
		} else {
			if (7 != owner.activity.approveStatus) {
				owner.activity.bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}// end of class
