package com.fenrevan.finaassistant.ui.sign;

import android.view.View;

import com.fenrevan.finaassistant.widget.DynamicWave;

/**
 * 签到水波涨满：签到已成功时显示成功标记，水波复位
 */
class WaveStateListener implements DynamicWave.WaveListener {
	final SignInActivity activity;

	WaveStateListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWaveEnd() {
		activity.waveView.resetWave();
		if (!activity.locating) {
			activity.successIcon.setVisibility(View.VISIBLE);
		}
	}
}
