package com.fenrevan.finaassistant.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 图片预览底部栏隐藏动画的监听
 */
class BottomOutAnimListener implements Animation.AnimationListener {
	final PreviewPhotoActivity activity;
	private final View view;

	BottomOutAnimListener(PreviewPhotoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 退出动画结束后隐藏
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
