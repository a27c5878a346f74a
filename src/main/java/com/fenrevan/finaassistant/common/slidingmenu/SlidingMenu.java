package com.fenrevan.finaassistant.common.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：下层放菜单，上层放内容，上层左右滑动露出左侧或右侧菜单。
 */
public class SlidingMenu extends RelativeLayout {

	/** 只有左侧菜单 */
	public static final int LEFT = 0;
	/** 只有右侧菜单 */
	public static final int RIGHT = 1;
	/** 左右两侧都有菜单 */
	public static final int LEFT_RIGHT = 2;

	/**
	 * 菜单打开监听
	 */
	public interface OnOpenListener {
		void onOpen();
	}

	/**
	 * 菜单关闭监听
	 */
	public interface OnCloseListener {
		void onClose();
	}

	final CustomViewAbove viewAbove;
	final CustomViewBehind viewBehind;

	OnOpenListener openListener;
	OnOpenListener secondaryOpenListener;
	OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewBehind = new CustomViewBehind(context);
		viewAbove = new CustomViewAbove(context);
		viewAbove.viewBehind = viewBehind;
		viewAbove.pageChangeListener = new SlidingMenuPageListener(this);
		addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把 Activity 当前的内容移入上层，侧滑菜单成为 Activity 的内容
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (content != null) {
			contentParent.removeView(content);
			setContent(content);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		viewAbove.setContent(view);
		showContent(false);
	}

	public View getContent() {
		return viewAbove.getContent();
	}

	public void setMenu(View view) {
		viewBehind.setMenu(view);
	}

	public void setSecondaryMenu(View view) {
		viewBehind.setSecondaryMenu(view);
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalArgumentException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		viewAbove.mode = mode;
	}

	public int getMode() {
		return viewAbove.mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		viewAbove.slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return viewAbove.slidingEnabled;
	}

	/**
	 * 菜单打开时上层内容露出的宽度（像素）
	 */
	public void setBehindOffset(int offset) {
		viewBehind.widthOffset = offset;
		requestLayout();
	}

	public void showMenu(boolean animate) {
		viewAbove.setCurrentItem(viewAbove.mode == RIGHT ? 2 : 0, animate);
	}

	public void showSecondaryMenu(boolean animate) {
		viewAbove.setCurrentItem(2, animate);
	}

	public void showContent(boolean animate) {
		viewAbove.setCurrentItem(1, animate);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		return viewAbove.getCurrentItem() != 1;
	}

	public boolean isSecondaryMenuShowing() {
		return viewAbove.getCurrentItem() == 2;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setSecondaryOnOpenListener(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), viewAbove.getCurrentItem());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		viewAbove.setCurrentItem(ss.item, false);
	}

	/**
	 * 保存的状态：当前页面
	 */
	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final int item;

		SavedState(Parcelable superState, int item) {
			super(superState);
			this.item = item;
		}

		SavedState(Parcel in) {
			super(in);
			item = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(item);
		}
	}
}
