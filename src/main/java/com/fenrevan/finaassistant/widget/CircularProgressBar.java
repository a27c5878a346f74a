/*
 * Draws a ring track with a progress arc over it, sized to the smaller of the view's width and
 * height. setProgress clamps the value, tells the listener the new rate and redraws. The colour
 * and width setters take effect only on the next draw.
 */
package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
* 环形进度条
*/
public class CircularProgressBar extends View {

public interface ProgressListener {
	public void onProgressChanged(int max, int progress, float rate);
}

private int max = 100;
private int progress = 0;

private Paint paint = new Paint();
private RectF rect = new RectF();

private int backgroundColor = Color.parseColor("#E1E1E3");
private int primaryColor = Color.parseColor("#FF8726");
private float circleWidth = 5;

private ProgressListener progressListener;

public CircularProgressBar(Context context) {
	super(context);
}

public CircularProgressBar(Context ctx, AttributeSet attrs) {
	super(ctx, attrs);
}

public void setProgressListener(ProgressListener l) {
	this.progressListener = l;
}

/**
 * 设置最大值
 * 
 * @param max
 *            进度最大值
 */
public void setMax(int max) {
	this.max = max < 0 ? 0 : max;
}

/**
 * 获取
 * 
 * @return 进度最大值
 */
public int getMax() {
	return max;
}

/**
 * 设置进度
 */
public void setProgress(int progress) {
	// Values above max are cut down to max, while values below zero are kept as they are.
	this.progress = progress > max ? max : progress;
	if (this.progressListener != null) {
		this.progressListener.onProgressChanged(max, this.progress,
				this.getRateOfProgress());
	}
	invalidate();
}

/**
 * 获取当前进度
 * 
 * @return 当前进度
 */
public int getProgress() {
	return this.progress;
}

/**
 * 设置底环颜色
 */
@Override
public void setBackgroundColor(int color) {
	// This is overridden so that the colour goes to the ring track instead of the view background.
	this.backgroundColor = color;
}

/**
 * 设置进度颜色
 */
public void setPrimaryColor(int color) {
	this.primaryColor = color;
}

/**
 * 设置宽度
 */
public void setCircleWidth(float width) {
	this.circleWidth = width;
}

@Override
protected synchronized void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	int width = this.getWidth();
	int height = this.getHeight();

	int x = width / 2;
	int y = height / 2;

	int r = x < y ? x : y;

	// Insetting by half the stroke keeps the whole ring inside the view. For example, a 200 by 100
	// px view with width 5 gives centre (100, 50), r 50 and a ring radius of 47.5.
	float p = circleWidth / 2;

	paint.setColor(backgroundColor);
	paint.setDither(true);
	paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	paint.setAntiAlias(true);
	paint.setStrokeWidth(circleWidth);

	paint.setStyle(Paint.Style.STROKE);
	canvas.drawCircle(x, y, r - p, paint);

	paint.setColor(primaryColor);
	rect.top = y - r + p;
	rect.bottom = y + r - p;
	rect.left = x - r + p;
	rect.right = x + r - p;

	// The arc starts at 12 o'clock and sweeps clockwise; progress 25 of 100 gives 90 degrees.
	canvas.drawArc(rect, -90, 360 * this.getRateOfProgress(), false, paint);

	canvas.save();
}

private float getRateOfProgress() {
	return (float) this.progress / this.max;
}
}
