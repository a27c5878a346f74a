package com.fenrevan.finaassistant.common.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单上层：承载内容并左右滑动。三个页面：0 左侧菜单打开，1 显示内容，2 右侧菜单打开。
 * 页面切换通知 PageChangeListener，滑动状态（0 停止，1 拖动，2 自动滑动）通知 ScrollStateListener。
 */
class CustomViewAbove extends ViewGroup {

	/**
	 * 页面切换监听
	 */
	interface PageChangeListener {
		void onPageScrolled(int position, float offset, int offsetPixels);

		void onPageSelected(int position);
	}

	/**
	 * 滑动状态监听
	 */
	abstract static class ScrollStateListener {
		public abstract void onPageStateChanged(int state);
	}

	private static final int SCROLL_DURATION = 250;

	CustomViewBehind viewBehind;
	private View content;
	private final Scroller scroller;
	private final int touchSlop;
	int mode = SlidingMenu.LEFT;
	boolean slidingEnabled = true;
	private int currentItem = 1;
	private int scrollState = 0;
	private float lastMotionX;
	private float initialMotionX;
	private boolean dragging;

	PageChangeListener pageChangeListener;
	private final ScrollStateListener scrollStateListener;

	CustomViewAbove(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scrollStateListener = new MenuChildrenToggler(this);
	}

	void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
	}

	View getContent() {
		return content;
	}

	int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 页面对应的上层位置
	 */
	private int getDestScrollX(int page) {
		int behindWidth = viewBehind == null ? 0 : viewBehind.getBehindWidth();
		switch (page) {
		case 0:
			return -behindWidth;
		case 2:
			return behindWidth;
		default:
			return 0;
		}
	}

	/**
	 * 当前模式下页面是否可用
	 */
	private boolean isPageAllowed(int page) {
		if (page == 1) {
			return true;
		}
		if (mode == SlidingMenu.LEFT_RIGHT) {
			return true;
		}
		return (mode == SlidingMenu.LEFT) == (page == 0);
	}

	void setCurrentItem(int page, boolean animate) {
		if (!isPageAllowed(page)) {
			page = 1;
		}
		boolean changed = currentItem != page;
		currentItem = page;
		int destX = getDestScrollX(page);
		if (animate && getWidth() > 0) {
			setScrollState(2);
			scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, SCROLL_DURATION);
			invalidate();
		} else {
			scroller.abortAnimation();
			scrollTo(destX, 0);
			setScrollState(0);
		}
		if (changed && pageChangeListener != null) {
			pageChangeListener.onPageSelected(page);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			scrollStateListener.onPageStateChanged(state);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else if (scrollState == 2) {
			setScrollState(0);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		if (viewBehind != null) {
			viewBehind.showSideFor(x);
		}
		if (pageChangeListener != null) {
			int behindWidth = viewBehind == null ? 0 : viewBehind.getBehindWidth();
			float offset = behindWidth == 0 ? 0 : Math.abs(x) * 1.0F / behindWidth;
			pageChangeListener.onPageScrolled(currentItem, offset, x);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionX = lastMotionX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - initialMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
				setScrollState(1);
			}
			break;
		default:
			break;
		}
		// 菜单打开时点击内容区域也由上层处理（关闭菜单）
		return dragging || currentItem != 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionX = lastMotionX = ev.getX();
			return currentItem == 1 || isInContent(ev);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
				dragging = true;
				setScrollState(1);
			}
			if (dragging) {
				int behindWidth = viewBehind == null ? 0 : viewBehind.getBehindWidth();
				float x = getScrollX() + lastMotionX - ev.getX();
				float left = isPageAllowed(0) ? -behindWidth : 0;
				float right = isPageAllowed(2) ? behindWidth : 0;
				scrollTo((int) Math.max(left, Math.min(right, x)), 0);
				lastMotionX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int behindWidth = viewBehind == null ? 0 : viewBehind.getBehindWidth();
				int x = getScrollX();
				int page = 1;
				if (x < -behindWidth / 2) {
					page = 0;
				} else if (x > behindWidth / 2) {
					page = 2;
				}
				setCurrentItem(page, true);
			} else if (currentItem != 1) {
				setCurrentItem(1, true);
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 触点是否落在内容区域
	 */
	private boolean isInContent(MotionEvent ev) {
		float x = ev.getX() + getScrollX();
		return content != null && x >= content.getLeft() && x < content.getRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scroller.abortAnimation();
		scrollTo(getDestScrollX(currentItem), 0);
	}
}
