/*
 * Hides the soft keyboard on any touch of the view it is attached to.
 */
package com.fenrevan.finaassistant.ui.message;

import android.view.MotionEvent;
import android.view.View;

import com.fenrevan.finaassistant.utils.KeyboardUtils;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(chatActivity);
        // Returning false leaves the touch unconsumed, so the view still scrolls and handles
        // clicks.
        return false;
    }
}
