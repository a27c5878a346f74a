/*
 * Animates water rising inside a white circle: two copies of one sine period scroll sideways at
 * different speeds while the water line climbs. onSizeChanged has to run before drawing, because
 * it builds the wave arrays. startWave then drives a redraw every 30 ms until the water passes the
 * top, and at that point the listener's onWaveEnd is called.
 */
package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.fenrevan.finaassistant.utils.DensityUtils;

public class DynamicWave extends View {
	private static final int INITIAL_PHASE = 0;
	private static final float AMPLITUDE = 20f;
	private static final int SPEED_A_DP = 8;
	private static final int SPEED_B_DP = 6;

	private int speedA;
	private int speedB;
	private float[] baseWave;

	private float[] waveA;
	private float[] waveB;

	private int offsetA;
	private int offsetB;

	private int width;
	private int height;

	private int riseStep = 1;// 上升速度
	private float angularStep;// 角速度rad
	private int riseOffset = 0;

	private boolean running = false;

	private DrawFilter drawFilter;
	private PorterDuffXfermode xfermode;
	private Paint wavePaint;
	private Paint circlePaint;

	private WaveListener waveListener;

	public DynamicWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		speedA = DensityUtils.dpToPx(context, SPEED_A_DP);
		speedB = DensityUtils.dpToPx(context, SPEED_B_DP);
		wavePaint = new Paint();
		circlePaint = new Paint();
		wavePaint.setAntiAlias(true);
		wavePaint.setStyle(Paint.Style.FILL);
		wavePaint = new Paint();
		// 设置抖动
		wavePaint.setDither(true);
		// 设置位图过滤
		wavePaint.setFilterBitmap(true);
		wavePaint.setColor(Color.parseColor("#8bc4ff"));
		circlePaint.setColor(Color.parseColor("#ffffff"));

		// 设置绘图的时候开启平滑效果
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SRC_ATOP paints the wave only where the circle already covers the saved layer, which
		// clips the water to the circle.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		wavePaint.setXfermode(xfermode);
	}

	public void resetWave() {
		riseOffset = 0;
		riseStep = 1;
		running = false;
		// Because running is now false, the next draw shows only the empty circle.
		postInvalidateDelayed(30);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 设置与画布相关的像素点的样式
		canvas.setDrawFilter(drawFilter);
		canvas.drawColor(Color.TRANSPARENT);

		// 创建图层
		canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		// Both the circle and the bottom of the water use width for vertical positions, so the
		// drawing is laid out for a square view.
		canvas.drawCircle(width / 2, width / 2, width / 2, circlePaint);
		if (running) {
			// 绘制两个波形
			for (int i = 0; i < width; i++) {
				// Each pixel column gets a vertical line from the wave surface down to the bottom,
				// which fills in the water.
				canvas.drawLine(i, width - waveA[i] - riseOffset, i, width,
						wavePaint);
				canvas.drawLine(i, width - waveB[i] - riseOffset, i, width,
						wavePaint);
			}
			updateWaves();
			riseOffset += riseStep;// 上升
			
			// 修改两个波形偏移量
			offsetA += speedA;
			offsetB += speedB;
			if (offsetA >= width) {
				offsetA = 0;
			}
			if (offsetB > width) {
				offsetB = 0;
			}
			// The extra amplitude lets the wave crests clear the top before the animation ends.
			if (riseOffset <= height + AMPLITUDE) {
				// 波形不断上升
				postInvalidateDelayed(30);
			} else {
				// 一次波纹结束
				if (waveListener != null) {
					waveListener.onWaveEnd();
				}
			}
		}
	}

	/**
	 * Rotates baseWave left by each offset. For example, with width 100 and offset 30,
	 * baseWave[30..99] goes to waveA[0..69] and baseWave[0..29] follows it.
	 */
	private void updateWaves() {
		// 更新波形
		int aLeft = baseWave.length - offsetA;
		System.arraycopy(baseWave, offsetA, waveA, 0, aLeft);
		System.arraycopy(baseWave, 0, waveA, aLeft, offsetA);

		int bLeft = baseWave.length - offsetB;
		System.arraycopy(baseWave, offsetB, waveB, 0, bLeft);
		System.arraycopy(baseWave, 0, waveB, bLeft, offsetB);
	}

	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		
		this.width = w;
		this.height = h;
		baseWave = new float[width];
		waveA = new float[width];
		waveB = new float[width];

		// One full sine period spans the view width, with a peak of 20 px.
		angularStep = (float) (2 * Math.PI / width);// 一个周期的角度
		for (int i = 0; i < width; i++) {
			baseWave[i] = (float) (AMPLITUDE * Math.sin(angularStep * i
					+ INITIAL_PHASE));
		}
	}

	public void setWaveListener(WaveListener waveListener) {
		this.waveListener = waveListener;
	}

	public interface WaveListener {
		public void onWaveEnd();
	}

	public void startWave() {
		// The guard stops a second call from starting a parallel redraw chain.
		if (!running) {
			running = true;
			postInvalidateDelayed(30);
		}
	}

	public void adjustRiseStep() {
		// Spreads the remaining rise over about 33 frames, with at least 1 px each. For example,
		// height 300 and riseOffset 100 give 220 / 33 = 6 px per frame.
		this.riseStep = Math.max(1, (height + 20 - riseOffset) / 33);
	}

}
