package com.fenrevan.finaassistant.base;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 沉浸式状态栏页面基类：内容延伸到透明状态栏下，子页面按 statusBarHeight 给顶部栏留出上边距。
 */
public class BaseActivityStatus extends BaseActivity {

	/** 状态栏高度(px)，未启用沉浸效果时为0 */
	protected int statusBarHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			}
		}
	}
}
