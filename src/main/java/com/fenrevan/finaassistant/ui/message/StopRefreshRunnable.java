/*
 * Ends the chat screen's refresh indicator. It reaches the activity through the
 * FetchMessagesCallback that posts it once per result.
 */
package com.fenrevan.finaassistant.ui.message;

class StopRefreshRunnable implements Runnable {
    final FetchMessagesCallback parent;

    StopRefreshRunnable(FetchMessagesCallback fetchMessagesCallback) {
        this.parent = fetchMessagesCallback;
    }

    @Override
    public void run() {
        this.parent.activity.refreshLayout.refreshComplete();
    }
}
