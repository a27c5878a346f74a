/*
 * Opens UserInfoActivity for the tapped member, passing its UserId as userId and its MsgGroupId as
 * groupId, and uses the adapter's context to start the activity.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.message.UserInfoActivity;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;

class GroupMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    private final GroupUser user;

    GroupMemberClickListener(GroupMemberAdapter adapter, GroupUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserInfoActivity.class);
        // These are the same extra keys that UserAvatarClickListener sends.
        intent.putExtra("userId", user.UserId);
        intent.putExtra("groupId", user.MsgGroupId);
        adapter.context.startActivity(intent);
    }
}
