/*
 * Turns page selections from CustomViewAbove into SlidingMenu callbacks: index 0 fires
 * openListener, 1 fires closeListener and 2 fires secondaryOpenListener, each only when that
 * listener is set.
 */
package com.fenrevan.finaassistant.common.slidingmenu;

class SlidingMenuPageListener implements CustomViewAbove.PageChangeListener {
    
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    final SlidingMenu menu;

    SlidingMenuPageListener(SlidingMenu menu) {
        this.menu = menu;
    }

	/**
	 * Scroll progress is ignored; only the final selection matters here.
	 */
	@Override
	public void onPageScrolled(int i, float f, int j) {
	}
	
	@Override
	public void onPageSelected(int i) {
		// The page index is compared with the SCROLL_STATE constants by value alone; any other
		// index, or an unset listener, does nothing.
		if (i == SCROLL_STATE_IDLE && menu.openListener != null)
			menu.openListener.onOpen();
		else if (i == SCROLL_STATE_DRAGGING && menu.closeListener != null)
			menu.closeListener.onClose();
		else if (i == SCROLL_STATE_SETTLING && menu.secondaryOpenListener != null)
			menu.secondaryOpenListener.onOpen();
	}
}
