package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 在滑块旁显示百分比数字的进度条（上传总进度）
 */
public class NumberSeekBar extends SeekBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	/** 数字框相对滑块的偏移 */
	private int imagePaddingLeft;
	private int imagePaddingTop;
	/** 文字相对数字框的偏移 */
	private int textPaddingLeft;
	private int textPaddingTop;

	public NumberSeekBar(Context context) {
		super(context);
		init();
	}

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(24);
	}

	/** 数字的字号（像素） */
	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/** 进度条自身的内边距 */
	public void setMyPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	/** 数字框相对滑块的偏移 */
	public void setImagePadding(int left, int top) {
		imagePaddingLeft = left;
		imagePaddingTop = top;
		invalidate();
	}

	/** 文字相对数字框的偏移 */
	public void setTextPadding(int left, int top) {
		textPaddingLeft = left;
		textPaddingTop = top;
		invalidate();
	}

	/** 显示的文字：进度的百分比 */
	String getProgressText() {
		int max = getMax();
		int percent = max > 0 ? getProgress() * 100 / max : 0;
		return percent + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgressText();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		int max = getMax();
		float thumbX = getPaddingLeft() + (max > 0 ? available * getProgress() / (float) max : 0);
		float x = thumbX - textBounds.width() / 2f + imagePaddingLeft + textPaddingLeft;
		// 数字画在进度条下方的内边距里
		float y = getHeight() - getPaddingBottom() + imagePaddingTop + textPaddingTop + textBounds.height();
		canvas.drawText(text, x, y, textPaint);
	}
}
