/*
 * Pull-to-refresh container that, from each constructor, creates a RefreshHeadView, installs it as
 * both header and UI handler, and applies a fixed set of behaviour values. Callers get this
 * configuration without setting anything themselves.
 */
package com.fenrevan.finaassistant.common.third.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class RefreshLayout extends PtrFrameLayout {

	private RefreshHeadView headView;

	public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshLayout(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Each layout instance gets its own header, and the field keeps a reference to it.
		this.headView = new RefreshHeadView(getContext());
		// The casts pick two different methods. The same object is passed once as a View and
		// once as a PtrUIHandler.
		setHeaderView((View) headView);
		addPtrUIHandler((PtrUIHandler) headView);
		setKeepHeaderWhenRefresh(true);
		setEnabledNextPtrAtOnce(true);
		setPullToRefresh(false);
		// The resistance, ratio and duration values below are passed to PtrFrameLayout unchanged,
		// so their meaning is defined there.
		setResistance(2.0f);
		setRatioOfHeaderHeightToRefresh(1.2f);
		setDurationToClose(200);
		setDurationToCloseHeader(500);
	}
}
