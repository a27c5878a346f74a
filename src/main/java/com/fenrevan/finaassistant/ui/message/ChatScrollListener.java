/*
 * Slides the unread-messages banner of ChatActivity off to the right once the user scrolls the
 * list to its first row while unread messages are pending.
 */
package com.fenrevan.finaassistant.ui.message;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity chatActivity;

    ChatScrollListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (chatActivity.unreadCount > 0 && view.getFirstVisiblePosition() == 0 && chatActivity.unreadLayout.getVisibility() == View.VISIBLE) {
            // Zeroing unreadCount first stops the slide from replaying on later state changes,
            // since the banner stays VISIBLE and is only moved by its width over 500 ms.
            chatActivity.unreadCount = 0;
            ObjectAnimator.ofFloat(chatActivity.unreadLayout, "translationX", 0f, chatActivity.unreadLayout.getWidth()).setDuration(500).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
