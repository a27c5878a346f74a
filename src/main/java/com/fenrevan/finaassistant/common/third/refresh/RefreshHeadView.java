/*
 * Header view for a pull-to-refresh PtrFrameLayout. It inflates the header_refresh_1 layout into
 * itself and implements PtrUIHandler, but does nothing in any of the refresh callbacks. Each of
 * the three constructors ends in initView, so the layout is present whether the view is built from
 * code or from XML attributes. RefreshLayout creates one of these and registers it both as its
 * header and as its UI handler.
 */
package com.fenrevan.finaassistant.common.third.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenrevan.finaassistant.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeadView extends FrameLayout implements PtrUIHandler {

	public RefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public RefreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshHeadView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Inflating with this as the root attaches the layout's views directly as children of this
	 * FrameLayout.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.header_refresh_1,
				this);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// to do nothing
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// to do nothing
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		// to do nothing
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		// to do nothing
	}

	/**
	 * Position changes during a pull are ignored too, so the header's look does not follow the
	 * pull distance.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// to do nothing
	}

}
