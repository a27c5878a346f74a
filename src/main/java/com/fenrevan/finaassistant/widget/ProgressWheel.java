package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 圆形进度条：底圈(rim)、内外轮廓(contour)、进度弧(bar)与中间的文字。
 * 进度以角度计，0~360，从正上方顺时针画出。
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private String text = "";

	private int rimColor = Color.parseColor("#DDDDDD");
	private int barColor = Color.parseColor("#46AFFF");
	private int contourColor = Color.parseColor("#DDDDDD");
	private int textColor = Color.BLACK;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	private final float barWidth;
	private final float contourWidth;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = DensityUtils.dpToPx(context, 5.0F);
		contourWidth = DensityUtils.dpToPx(context, 1.0F);
		rimPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(DensityUtils.spToPx(context, 14.0F));
	}

	/**
	 * 设置进度（角度，0~360）
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(360, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 设置中间显示的文字
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	/**
	 * 设置中间显示的文字（同setText）
	 */
	public void setCenterText(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		invalidate();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setContourColor(int contourColor) {
		this.contourColor = contourColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		float inset = barWidth / 2 + contourWidth;
		bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

		rimPaint.setColor(rimColor);
		rimPaint.setStrokeWidth(barWidth);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);

		contourPaint.setColor(contourColor);
		contourPaint.setStrokeWidth(contourWidth);
		float outer = barWidth / 2 + contourWidth / 2;
		canvas.drawOval(new RectF(bounds.left - outer, bounds.top - outer, bounds.right + outer, bounds.bottom + outer), contourPaint);
		canvas.drawOval(new RectF(bounds.left + outer, bounds.top + outer, bounds.right - outer, bounds.bottom - outer), contourPaint);

		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWidth);
		canvas.drawArc(bounds, -90, progress, false, barPaint);

		textPaint.setColor(textColor);
		float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, bounds.centerX(), baseline, textPaint);
	}
}
