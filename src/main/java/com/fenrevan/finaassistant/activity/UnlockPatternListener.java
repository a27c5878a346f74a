/*
 * Pattern listener for UnlockActivity that checks each finished pattern and stores the failure
 * count in preferences under "FAILUNLOCK". A correct pattern resets the count, then either just
 * finishes when launched with the "service" extra or opens MainActivity first. Each wrong pattern
 * raises failCount, shows the tries left out of 5, locks input when none remain, and schedules
 * resetRunnable to clear the pattern after 2 seconds.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.graphics.Color;

import com.fenrevan.finaassistant.widget.LockPatternView;

import java.util.List;

class UnlockPatternListener implements LockPatternView.LockPatternListener {
	final UnlockActivity activity;

	UnlockPatternListener(UnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		// Cancels any pending clear so it cannot wipe the new pattern being drawn.
		activity.lockPatternView.removeCallbacks(activity.resetRunnable);
		activity. promptText.setText("请输入手势密码");
		activity. promptText.setTextColor(Color.BLACK);
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.resetRunnable);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.LockPatternCell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.LockPatternCell> pattern) {
		if (pattern != null) {

			boolean isCorrect = activity.lockPatternUtils.checkPattern(pattern);

			if (isCorrect) {
				activity.lockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Correct);
				activity.prefs.putInt("FAILUNLOCK",0);
				if (activity.getIntent().getBooleanExtra("service", false)) {
					activity.finish();
				} else {
					Intent intent1 = new Intent(activity,
					MainActivity.class);
					activity.startActivity(intent1);
					activity.finish();
				}
			} else {
				activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				activity. failCount = activity. failCount + 1;
				activity.prefs.putInt("FAILUNLOCK", activity. failCount);
				// After the third failure failCount is 3, so 2 tries remain; at 5 input is
				// disabled, and past 5 the prompt is left unchanged.
				int surplusCount = 5 - activity. failCount;

				if (surplusCount >= 0) {

					if (surplusCount == 0) {
						activity.lockPatternView.disableInput();
						activity.promptText.setText("账户锁定,请通过密码解锁");
					} else {
						activity. promptText.setTextColor(Color.RED);
						activity. promptText.setText("密码错误，还可以再输入"
								+ surplusCount + "次");
						activity. promptText. startAnimation(activity. shakeAnimation);
					}
				}

				// 清除输入点
				activity. lockPatternView.postDelayed(
						activity. resetRunnable, 2000);
			}
		}
	}
}
