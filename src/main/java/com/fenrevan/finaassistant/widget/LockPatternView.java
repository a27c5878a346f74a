package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案输入：手指经过的点依次连成图案，抬起时交给 LockPatternListener。
 */
public class LockPatternView extends View {

	/** 图案的显示方式 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	/** 图案中的一个点 */
	public static class LockPatternCell {
		private static final LockPatternCell[][] CELLS = new LockPatternCell[3][3];
		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					CELLS[row][column] = new LockPatternCell(row, column);
				}
			}
		}

		private final int row;
		private final int column;

		private LockPatternCell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static LockPatternCell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public interface LockPatternListener {
		void onPatternStart();

		default void onPatternCleared() {
		}

		default void onPatternCellAdded(List<LockPatternCell> pattern) {
		}

		void onPatternDetected(List<LockPatternCell> pattern);
	}

	private final List<LockPatternCell> pattern = new ArrayList<LockPatternCell>();
	private final boolean[][] selected = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LockPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private float lastX;
	private float lastY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(LockPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : selected) {
			java.util.Arrays.fill(row, false);
		}
		displayMode = DisplayMode.Correct;
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	private float cellSize(boolean horizontal) {
		return (horizontal ? getWidth() : getHeight()) / 3f;
	}

	/** 触点所在的点（落在点的半径内），否则为 null */
	private LockPatternCell cellAt(float x, float y) {
		float w = cellSize(true);
		float h = cellSize(false);
		int column = (int) (x / w);
		int row = (int) (y / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - (column + 0.5f) * w;
		float dy = y - (row + 0.5f) * h;
		float radius = Math.min(w, h) / 3f;
		return dx * dx + dy * dy <= radius * radius ? LockPatternCell.of(row, column) : null;
	}

	private void addCell(LockPatternCell cell) {
		if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
			selected[cell.getRow()][cell.getColumn()] = true;
			pattern.add(cell);
			if (listener != null) {
				listener.onPatternCellAdded(new ArrayList<LockPatternCell>(pattern));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		lastX = event.getX();
		lastY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (listener != null) {
				listener.onPatternStart();
			}
			addCell(cellAt(lastX, lastY));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCell(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
			}
			addCell(cellAt(lastX, lastY));
			break;
		case MotionEvent.ACTION_UP:
			addCell(cellAt(lastX, lastY));
			if (listener != null && !pattern.isEmpty()) {
				listener.onPatternDetected(new ArrayList<LockPatternCell>(pattern));
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = cellSize(true);
		float h = cellSize(false);
		float radius = Math.min(w, h) / 4f;
		int active = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(46, 160, 67);
		paint.setStrokeWidth(radius / 4f);
		paint.setColor(active);
		for (int i = 1; i < pattern.size(); i++) {
			LockPatternCell a = pattern.get(i - 1);
			LockPatternCell b = pattern.get(i);
			canvas.drawLine((a.getColumn() + 0.5f) * w, (a.getRow() + 0.5f) * h,
					(b.getColumn() + 0.5f) * w, (b.getRow() + 0.5f) * h, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(selected[row][column] ? active : Color.GRAY);
				canvas.drawCircle((column + 0.5f) * w, (row + 0.5f) * h, radius, paint);
			}
		}
	}
}
