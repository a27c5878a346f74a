/*
 * Sizes itself as a fixed square whose side is half of the screen width minus a 30dp margin,
 * whatever size the parent offers. The constructor reads the screen width once and computes the
 * side. onMeasure lets LinearLayout measure the children first, then replaces only this view's own
 * measured size.
 */
package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 宽高均为(屏幕宽度-30dp)一半的线性布局
 */
public class HalfSizeLinearLayout extends LinearLayout {

	private int halfHeight;
	private int halfWidth;
	private int screenWidth;
	private int horizontalMargin;

	public HalfSizeLinearLayout(Context context) {
		this(context, null);
	}

	public HalfSizeLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HalfSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = getScreenWidth(context);
		horizontalMargin = DensityUtils.dpToPx(context, 30.0F);
		// Example: a 1080px screen with a 90px margin gives (1080 - 90) / 2 = 495px for both
		// sides, and integer division drops an odd pixel.
		halfHeight = (screenWidth - horizontalMargin) / 2;
		halfWidth = (screenWidth - horizontalMargin) / 2;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(halfWidth, halfHeight);

	}

}
