package com.fenrevan.finaassistant.ui.sign;

import android.app.Activity;
import android.view.View;

/**
 * 顶部返回：关闭页面
 */
class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
