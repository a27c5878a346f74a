/*
 * Draws a progress bar as an outlined box crossed by a rising diagonal with dots at both ends,
 * plus a translucent fill from the left edge up to the current progress. Above that point a
 * drop-shaped marker shows the percentage. onDraw derives every coordinate from the current width
 * and height and reconfigures the one shared Paint before each shape. setProgress clamps the value
 * and schedules a redraw, while the other setters only change fields that the next onDraw reads.
 */
package com.fenrevan.finaassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevan.finaassistant.R;

public class HintProgressbar extends View {

	private Paint paint = new Paint();
	private Context context;
	private float lineWidth;
	private int lineColor;
	private float circleRadius;
	private int circleColor;
	private int progress;
	/**
	 * 进度的颜色
	 */
	private int progressColor;
	/**
	 * 字体的颜色
	 */
	private int textColor;
	/**
	 * 最大进度值
	 */
	private int max;
	private float textSize;

	public HintProgressbar(Context context) {
		this(context, null);
	}

	public HintProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HintProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HintProgressbar);
		// 获取自定义属性和默认值
		lineColor = a.getColor(R.styleable.HintProgressbar_lineColor, Color.WHITE);
		// getDimension returns pixels, so the 20f fallbacks for line width and circle radius are
		// raw pixels, not dp.
		lineWidth = a.getDimension(R.styleable.HintProgressbar_lineWidth, 20.0F);
		circleColor = a.getColor(R.styleable.HintProgressbar_circleColor, Color.BLUE);
		circleRadius = a.getDimension(R.styleable.HintProgressbar_circleRadius, 20.0F);
		progressColor = a.getColor(R.styleable.HintProgressbar_progressColor, Color.argb(100, 255, 255, 255));
		progress = a.getInt(R.styleable.HintProgressbar_progress, 30);
		max = a.getInteger(R.styleable.HintProgressbar_max, 100);
		textColor = a.getColor(R.styleable.HintProgressbar_textColor, Color.WHITE);
		textSize = a.getDimension(R.styleable.HintProgressbar_textSize, textSize);

		a.recycle();

	}

	/*
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth(); // 获取当前视图的宽度
		int height = this.getHeight();// 获取当前视图的高度

		// Example: a 300x200 view with lineWidth 20 gives headWidth 90 and headHeight 54, so the
		// box spans 45..255 across and 45..180 down. Half the head width is left on each side so
		// the marker fits at 0% and 100%.
		int headWidth = (int) (width * 0.3);// 水滴上半部分的宽度为宽度的30%
		int headHeight = (int) (height * 0.27);// 水滴上半部分的高度为高度的27%

		int left = headWidth / 2; // 进度条的左边位置
		// 进度条的上边位置为水滴上半部分高度的5/6处
        int top = headHeight * 5 / 6;
		int right = width - headWidth / 2; // 进度条的右边位置
		int bottom = (int) (height - lineWidth);// 进度条的下边位置（留出线宽）

		paint.setAntiAlias(true);
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);
		
		Rect rect = new Rect(left, top, right, bottom);
		canvas.drawRect(rect, paint); // 画出进度条边框
		
		// 对角线两端相对上下边的偏移
		int circleLeft = (int) ((bottom - top) * 0.12);
		int leftLineBottom = bottom - circleLeft; // 对角线左端的y坐标
        int rightLineTop = top + circleLeft;// 对角线右端的y坐标
		canvas.drawLine(left, leftLineBottom, right, rightLineTop, paint); // 画出对角线
		// FILL is set so the endpoint circles are solid. They use circleColor.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(left, leftLineBottom, circleRadius, paint);
		canvas.drawCircle(right, rightLineTop, circleRadius, paint);
		
		// With progress 30 and max 100, rate is 0.3, and progressX below is 45 + 210 * 0.3 = 108.
		float rate = (float) this.progress / this.max; // 两者转化成浮点数，进行除法运算
		
		// 画出进度条
		paint.setColor(progressColor);
        Rect progressRect = new Rect(left, top, (int) (left + (right - left) * rate),bottom);
		canvas.drawRect(progressRect, paint);
		
		// 画出进度位置的竖线
		paint.setColor(Color.argb(180, 255, 255, 255));
		int progressX = (int) (left + (right - left) * rate);
		canvas.drawLine(progressX, top, progressX, bottom, paint);

		paint.setColor(Color.rgb(255, 210, 0));
		// The y position interpolates along the diagonal by the same rate: 180 - 103 * 0.3 - 16 =
		// 133.1. That is the diagonal's height at x = 108, so the dot rides the line.
		canvas.drawCircle(progressX, bottom - (leftLineBottom - rightLineTop) * rate - circleLeft, circleRadius, paint);
		// 画矩形
		Rect rectW = new Rect((int) (left + (right - left) * rate - headWidth / 2), (int) (lineWidth),(int) (left + (right - left) * rate + headWidth / 2), headHeight);
		canvas.drawRect(rectW, paint);
		// 画水滴下面部分三角形
		Path path = new Path();
		// The triangle's base spans 10% of headWidth on each side of progressX along the head's
		// bottom edge, and its tip sits that far lower (9px for headWidth 90).
		path.moveTo((int) (left + (right - left) * rate - headWidth * 0.1), headHeight);
		path.lineTo((int) (left + (right - left) * rate), (int) (headHeight + headWidth * 0.1));
		path.lineTo((int) (left + (right - left) * rate + headWidth * 0.1), headHeight);
		path.close();
		canvas.drawPath(path, paint);

		// The next onDraw sets the stroke width back to lineWidth before drawing the box.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		float textWidth = paint.measureText(this.progress + "%"); // 测量文字宽度，使文字在进度位置居中
		// A baseline at headHeight / 2 + textSize / 2 roughly centres the text vertically in the
		// head.
		canvas.drawText(this.progress + "%", left + (right - left) * rate - textWidth / 2, headHeight / 2 + textSize / 2, paint);
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置最大值
	 */
	public synchronized void setMax(int max) {
		// Changing max neither re-clamps the stored progress nor redraws, so the new ratio appears
		// on the next onDraw.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度值
	 * 
	 */
	public synchronized void setProgress(int progress) {

		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// A value above max is stored as max, so 150 with max 100 draws a full bar labelled 100%.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();// 可以由主线程以外的线程调用
		}
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public int getLineColor() {
		return lineColor;
	}

	/**
	 * These appearance setters do not invalidate, so a change shows only when the view next
	 * redraws.
	 */
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(float circleRadius) {
		this.circleRadius = circleRadius;
	}

	public int getProgessColor() {
		return progressColor;
	}

	public void setProgessColor(int progessColor) {
		this.progressColor = progessColor;
	}

}
