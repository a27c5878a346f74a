package com.fenrevan.finaassistant.ui.message;

import android.view.View;

/**
 * 软键盘弹出使页面变矮时，把聊天列表滚到最后一条
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final ChatActivity activity;

    LayoutChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom < oldBottom) {
            activity.chatList.post(new ScrollToBottomRunnable(this));
        }
    }
}
