package com.fenrevan.finaassistant.widget;

import android.widget.Chronometer;

/**
 * 倒计时的每一秒：秒数减一并刷新显示，到 0 时停止并通知 OnFinishListener。
 */
class AnticlockwiseTickListener implements Chronometer.OnChronometerTickListener {
	final Anticlockwise anticlockwise;

	AnticlockwiseTickListener(Anticlockwise anticlockwise) {
		this.anticlockwise = anticlockwise;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (anticlockwise.seconds <= 0) {
			anticlockwise.stop();
			if (anticlockwise.finishListener != null) {
				anticlockwise.finishListener.onFinish();
			}
			return;
		}
		anticlockwise.seconds--;
		anticlockwise.updateText();
	}
}
