package com.fenrevan.finaassistant.common.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为 Activity 装上侧滑菜单：创建后设置菜单内容，在 onPostCreate 时接管 Activity 的内容，
 * 并恢复上次保存的菜单开合状态（经 ToggleRunnable 在下一帧切换）。
 */
public class SlidingMenuAnimator implements SlidingMenuControl {

	private static final String KEY_OPEN = "SlidingMenu.open";
	private static final String KEY_SECONDARY = "SlidingMenu.secondary";

	private final Activity activity;
	final SlidingMenu slidingMenu;
	private final Handler handler = new Handler();

	public SlidingMenuAnimator(Activity activity) {
		this.activity = activity;
		this.slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * 在 Activity.onPostCreate 中调用
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		slidingMenu.attachToActivity(activity);
		boolean open = false;
		boolean secondary = false;
		if (savedInstanceState != null) {
			open = savedInstanceState.getBoolean(KEY_OPEN);
			secondary = savedInstanceState.getBoolean(KEY_SECONDARY);
		}
		handler.post(new ToggleRunnable(this, open, secondary));
	}

	/**
	 * 在 Activity.onSaveInstanceState 中调用
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
		outState.putBoolean(KEY_SECONDARY, slidingMenu.isSecondaryMenuShowing());
	}

	@Override
	public void setMode(int mode) {
		slidingMenu.setMode(mode);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		activity.addContentView(view, params);
	}

	@Override
	public void setSlidingEnabled(boolean slidingEnabled) {
		slidingMenu.setSlidingEnabled(slidingEnabled);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void showContent() {
		slidingMenu.showContent(true);
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu(true);
	}

	@Override
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu(true);
	}

	@Override
	public void toggle() {
		slidingMenu.toggle(true);
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}
}
