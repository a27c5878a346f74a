/*
 * Dialog item listener that maps the tapped index back to its option label and passes the label to
 * MessageFragment.onMenuChoice, together with the group id and the MsgMeta it was built for.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;

class ChatOptionClickListener implements DialogInterface.OnClickListener {
    private final String[] options;
    private final MsgMeta meta;
    final MessageFragment fragment;

    ChatOptionClickListener(MessageFragment fragment, String[] options, MsgMeta meta) {
        this.fragment = fragment;
        this.options = options;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes options, so the array must match the items shown in the dialog.
        this.fragment.onMenuChoice(this.options[which], this.meta.groupId, this.meta);
    }
}
