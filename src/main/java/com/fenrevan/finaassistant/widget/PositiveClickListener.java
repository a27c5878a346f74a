package com.fenrevan.finaassistant.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * FinaManagerDialog 的确定按钮：把点击交给 Builder 中设置的监听器。
 */
class PositiveClickListener implements View.OnClickListener {
	final FinaManagerDialog.Builder builder;
	final FinaManagerDialog dialog;

	PositiveClickListener(FinaManagerDialog.Builder builder, FinaManagerDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
