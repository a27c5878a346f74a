package com.fenrevan.finaassistant.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * Draws two translucent sine waves that scroll sideways at different speeds, redrawn on every
 * frame.
 */
public class InfuseWaterShape extends View {

	/**
	 * 振幅
	 */
	private static final float WAVE_AMPLITUDE = 20f;

	private static final int WAVE_COLOR = 0x880000AA;

	private static final int CLEAR_FLAGS = 0;

	/**
	 * 每帧移动的距离（dp）
	 */
	private static final int SPEED1_DP = 7;
	
	private static final int SPEED2_DP = 5;

	private int width;

	private int height;

	private float[] baseWave;

	private float[] wave1;

	private float[] wave2;

	private int offset1;

	private int offset2;

	private int speed1Px;

	private int speed2Px;

	private Paint paint;

	/**
	 * 每个x坐标对应sin()的弧度步长
	 */
	private float angularStep;

	private DrawFilter drawFilter; // 画布的抗锯齿

	public InfuseWaterShape(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 每帧要移动的距离
		speed1Px = DensityUtils.dpToPx(context, SPEED1_DP);
		speed2Px = DensityUtils.dpToPx(context, SPEED2_DP);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(WAVE_COLOR);

		// Adds anti-alias and bitmap filtering to every paint drawn on the canvas and clears no
		// flags.
		drawFilter = new PaintFlagsDrawFilter(CLEAR_FLAGS, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.setDrawFilter(drawFilter);

		shiftWaves();

		for (int i = 0; i < width; i++) {
			// Each pixel column is a vertical line from the wave crest, lifted 400 px, down to the
			// bottom edge. The two overlapping waves make the fill darker where they meet.
			canvas.drawLine(i, height - wave1[i] - 400, i, height, paint);
			canvas.drawLine(i, height - wave2[i] - 400, i, height, paint);
		}

		// The offsets advance after drawing, and the resets below keep offset1 below width and
		// offset2 no greater than width. shiftWaves depends on this for its copy lengths.
		offset1 += speed1Px;
		offset2 += speed2Px;
		if (offset1 >= width) {
			offset1 = 0;
		}
		if (offset2 > width) {
			offset2 = 0;
		}
		
		// Requesting another draw from inside onDraw keeps the animation running for as long as
		// the view is drawn.
		postInvalidate();
	}

	/**
	 * 移动水波
	 */
	private void shiftWaves() {
		// Rotates baseWave left by the offset, so wave1[i] = baseWave[(i + offset1) % width]. An
		// offset equal to width gives a zero-length first copy and the unrotated wave.
		int right = baseWave.length - offset1;
		System.arraycopy(baseWave, offset1, wave1, 0, right);
		System.arraycopy(baseWave, 0, wave1, right, offset1);
		
		right = baseWave.length - offset2;
		System.arraycopy(baseWave, offset2, wave2, 0, right);
		System.arraycopy(baseWave, 0, wave2, right, offset2);
		
	}

	/**
	 * 初始化waves高度数组
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;
		offset1 = 0;
		offset2 = 0;

		baseWave = new float[width];
		wave1 = new float[width];
		wave2 = new float[width];

		// One full sine period spans the view width. For example, width 360 gives a step of
		// 2π/360, about 0.0175 rad per pixel.
		angularStep = (float) (Math.PI * 2 / width);
		for (int i = 0; i < width; i++) {
			// The amplitude of 20 is applied in pixels and is not scaled by density.
			baseWave[i] = (float) (WAVE_AMPLITUDE * Math.sin(angularStep * i) + 0);
		}
	}

}
