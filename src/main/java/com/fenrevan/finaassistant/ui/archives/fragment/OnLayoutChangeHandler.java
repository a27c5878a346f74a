package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

/**
 * 软键盘弹出（根布局高度明显变小）时隐藏底部按钮栏，收起时再显示。
 */
class OnLayoutChangeHandler implements View.OnLayoutChangeListener {
	final ArchivesPersonalBorrowtManFragment fragment;

	OnLayoutChangeHandler(ArchivesPersonalBorrowtManFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 高度变化超过屏幕高度的三分之一即视为软键盘弹出或收起
		int keyHeight = v.getResources().getDisplayMetrics().heightPixels / 3;
		if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
			fragment.bottomLayout.setVisibility(View.GONE);
		} else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
			fragment.bottomLayout.setVisibility(View.VISIBLE);
		}
	}
}
