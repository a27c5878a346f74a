/*
 * Runnable that clears whatever pattern is currently drawn on UnlockActivity's lock pattern view.
 */
package com.fenrevan.finaassistant.activity;

class UnlockClearPatternRunnable implements Runnable {
	final UnlockActivity activity;

	UnlockClearPatternRunnable(UnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}

}
