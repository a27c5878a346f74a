/*
 * Switches the children of a CustomViewAbove's viewBehind on or off as the scroll state changes:
 * enabled for states 0 and 2, disabled for state 1.
 */
package com.fenrevan.finaassistant.common.slidingmenu;

class MenuChildrenToggler extends CustomViewAbove.ScrollStateListener {
    
    final CustomViewAbove viewAbove;

    MenuChildrenToggler(CustomViewAbove above) {
        viewAbove = above;
    }

    @Override
    public void onPageStateChanged(int state) {
        // With no viewBehind nothing happens, and a state other than 0, 1 or 2 leaves the children
        // as they were.
        if (viewAbove.viewBehind != null) {
            switch (state) {
                case 0:
                case 2:
                    viewAbove.viewBehind.setChildrenEnabled(true);
                    return;

                case 1:
                    viewAbove.viewBehind.setChildrenEnabled(false);
                    return;
            }
        }
    }
}
