/*
 * When posted and later run, clears the pattern drawn on BuildLockActivity's lock view.
 */
package com.fenrevan.finaassistant.activity;

class ClearPatternRunnable implements Runnable {
	final BuildLockActivity activity;

	ClearPatternRunnable(BuildLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
