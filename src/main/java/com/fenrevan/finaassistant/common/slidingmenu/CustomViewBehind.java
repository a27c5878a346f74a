package com.fenrevan.finaassistant.common.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单下层：左侧菜单与右侧（第二）菜单。宽度为整个宽度减去 widthOffset，
 * 即菜单打开时上层内容仍露出的部分。
 */
class CustomViewBehind extends ViewGroup {

	View menu;
	View secondaryMenu;
	int widthOffset;
	private boolean childrenEnabled = true;

	CustomViewBehind(Context context) {
		super(context);
	}

	void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu);
	}

	void setSecondaryMenu(View view) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = view;
		addView(secondaryMenu);
	}

	/**
	 * 菜单宽度
	 */
	int getBehindWidth() {
		return Math.max(0, getWidth() - widthOffset);
	}

	/**
	 * 滑动过程中菜单是否可点击（停止时可点，拖动时不可点）
	 */
	void setChildrenEnabled(boolean enabled) {
		childrenEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return !childrenEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return !childrenEnabled;
	}

	/**
	 * 按上层的位置显示对应一侧的菜单：x < 0 露出左侧菜单，x > 0 露出右侧菜单
	 */
	void showSideFor(int x) {
		if (menu != null) {
			menu.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - widthOffset), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int behindWidth = Math.max(0, width - widthOffset);
		if (menu != null) {
			menu.layout(0, 0, behindWidth, height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - behindWidth, 0, width, height);
		}
	}
}
