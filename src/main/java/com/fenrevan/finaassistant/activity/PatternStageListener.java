/*
 * Feeds lock-pattern gestures from LockPatternView into BuildLockActivity's stage logic. Starting
 * or cancelling a gesture removes any pending delayed clear. A finished pattern is judged by the
 * current stage: in FirstChoiceValid it is stored if it has at least five cells, and in
 * NeedToConfirm it is compared with the stored one. Other stages ignore it.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

class PatternStageListener implements LockPatternView.LockPatternListener {
	final BuildLockActivity activity;

	PatternStageListener(BuildLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
		activity.promptText.setText(R.string.lockpattern_recording_inprogress);
	}

	@Override
	public void onPatternCancelled() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
	}

	@Override
	public void onPatternProgress(
			List<LockPatternView.LockPatternCell> progressPattern) {

	}

	@Override
	public void onPatternComplete(List<LockPatternView.LockPatternCell> pattern) {
		if (pattern != null) {
			if (activity.stage == BuildLockActivity.Stage.FirstChoiceValid) {
				// A pattern with fewer than five cells, such as four, moves to ChoiceTooShort and
				// nothing is stored.
				if (pattern.size() < 5) {
					activity.updateStage(BuildLockActivity.Stage.ChoiceTooShort);
				} else {
					// A new list copy is kept, so the stored pattern does not share the list
					// object passed in.
					activity.pattern = new ArrayList<>(pattern);
					activity.updateStage(BuildLockActivity.Stage.FirstChoiceValid);
				}
			} else if (activity.stage == BuildLockActivity.Stage.NeedToConfirm) {
				// List equality compares the cells pairwise in order, so the same cells drawn in a
				// different order give ConfirmWrong.
				if (activity.pattern.equals(pattern)) {
					activity.updateStage(BuildLockActivity.Stage.NeedToConfirm);
				} else {
					activity.updateStage(BuildLockActivity.Stage.ConfirmWrong);
				}
			}
		}
	}
}
