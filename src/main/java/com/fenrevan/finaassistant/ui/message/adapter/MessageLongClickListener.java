/*
 * Handles a long press on one conversation row by asking the adapter's fragment to show the item
 * menu for that row's MsgMeta.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;

class MessageLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    private final MsgMeta msgMeta;

    MessageLongClickListener(MessageAdapter adapter, MsgMeta msg) {
        this.adapter = adapter;
        this.msgMeta = msg;
    }

    @Override
    public boolean onLongClick(View v) {
        // 弹出menu
        adapter.fragment.showItemMenu(msgMeta);
        // Returning true consumes the long press, so no click is dispatched when the finger lifts.
        return true;
    };   
}
