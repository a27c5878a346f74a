/*
 * Draws a filled pie wedge that starts at 12 o'clock and grows by two degrees on each draw. While
 * spinning, the view redraws itself continuously.
 */
package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Arcs extends View {
	private Paint paint;
	private boolean useCenter = true;
	private static final float RING_WIDTH = 15;
	private static final float ANGLE_STEP = 2;
	private float sweepAngle;
	private float startAngle = -90;
	private boolean spinning = false;

	public Arcs(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public Arcs(Context context) {
		super(context);
		initPaint();
	}

	public Arcs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle,
				sweepAngle, useCenter, paint);
		sweepAngle += ANGLE_STEP;
		// This wraps the sweep back into range, so 362 becomes 2 and the wedge starts again from
		// nearly empty after a full circle.
		if (sweepAngle > 360) {
			sweepAngle = sweepAngle - 360;
		}
		// Asking for another draw from inside onDraw keeps the animation running until
		// stopSpinning clears the flag.
		if (spinning)
			invalidate();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x4cffffff);
	}

	public void startSpinning() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		sweepAngle=0;
	}
}
