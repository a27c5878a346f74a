/*
 * Opens UserInfoActivity for the sender whose avatar was tapped, passing the userId captured when
 * the row was bound.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.UserInfoActivity;

class UserAvatarClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    private final String userId;

    UserAvatarClickListener(ChatAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        // groupId is read from ChatActivity at tap time rather than stored with the listener; the
        // cast needs the adapter's context to be a ChatActivity.
        ChatActivity activity = (ChatActivity) adapter.context;
        intent.putExtra("groupId", activity.groupId);
        adapter.context.startActivity(intent);
    }
}
