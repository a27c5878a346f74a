/*
 * Deferred action that moves the animator's slidingMenu to a fixed position when run, passing
 * false to whichever show method it picks.
 */
package com.fenrevan.finaassistant.common.slidingmenu;

class ToggleRunnable implements Runnable {
    final SlidingMenuAnimator animator;
    private final boolean showing;
    private final boolean immediate;

    ToggleRunnable(SlidingMenuAnimator animator, boolean showing, boolean immediate) //constructor for toggleRunnable
    {
        this.animator = animator;
        this.showing = showing;
        this.immediate = immediate;
    }

    public void run() {
        // showing with immediate picks the secondary menu, and showing alone picks the main menu;
        // when showing is false the content is shown and immediate is ignored.
        if (showing) {
            if (immediate)
            	animator.slidingMenu.showSecondaryMenu(false);
            else
            	animator.slidingMenu.showMenu(false);
        } else {
        	animator.slidingMenu.showContent(false);
        }
    }
}
