/*
 * Scrolls the chat list to its last row, at index getCount() - 1. It reaches the activity through
 * the LayoutChangeListener that owns it.
 */
package com.fenrevan.finaassistant.ui.message;

class ScrollToBottomRunnable implements Runnable {
    final LayoutChangeListener owner;

    ScrollToBottomRunnable(LayoutChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.chatList.setSelection(this.owner.activity.chatList.getCount() - 1);
    }
}
