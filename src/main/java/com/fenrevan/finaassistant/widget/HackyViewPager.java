/*
 * A single lock flag gates both touch entry points. While it is set, both return false, so the
 * pager neither intercepts nor consumes touches and cannot be swiped.
 */
package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the IllegalArgumentException thrown while
 * intercepting touch events, and that can be locked to ignore touches.
 */
public class HackyViewPager extends ViewPager {

	private boolean locked;

	public HackyViewPager(Context context) {
		super(context);
		locked = false;
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		locked = false;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean canPropagate = false;
		if (!locked) {
			try {
				// When IllegalArgumentException is thrown, the trace is printed and false is
				// returned, so the event still reaches the child views.
				canPropagate = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return canPropagate;
	}
	

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean canPropagate = false;
		if (!locked)
			canPropagate = super.onTouchEvent(ev);
        return canPropagate;
    }
    
	/**
	 * Flips the lock, so two calls in a row leave it as it was.
	 */
	public void toggleLocked() {
		locked = !locked;
	}
	
	public void setLocked(boolean isLocked) {
		locked = isLocked;
	}
	
	public boolean isLocked() {
		return locked;
	}

}
