package com.fenrevan.finaassistant.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 图片预览底部栏显示动画的监听
 */
class BottomInAnimListener implements Animation.AnimationListener {
	final PreviewPhotoActivity activity;
	private final View view;

	BottomInAnimListener(PreviewPhotoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 进入动画开始时显示
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
