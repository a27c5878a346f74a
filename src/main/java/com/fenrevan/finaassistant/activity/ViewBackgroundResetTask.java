/*
 * When run, restores the parent of the given view, which must be a RelativeLayout, to a fully
 * opaque white background.
 */
package com.fenrevan.finaassistant.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

class ViewBackgroundResetTask implements Runnable {

	final SignBaseInfoActivity activity;
	private final View view;

	ViewBackgroundResetTask(SignBaseInfoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		((RelativeLayout) view.getParent()).setBackgroundColor(Color.WHITE);
		((RelativeLayout) view.getParent()).getBackground().setAlpha(255);
	}
}// end of class
