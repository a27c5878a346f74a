/*
 * Fills GroupDetailActivity's member list from a parsed GroupUser array and refreshes the member
 * adapter; failures are ignored.
 */
package com.fenrevan.finaassistant.ui.message;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;

import java.io.IOException;

import okhttp3.Response;

class GroupUsersCallback extends JsonCallback<GroupUser[]> {
    final GroupDetailActivity activity;

    GroupUsersCallback(GroupDetailActivity activity, ResultListener resultListener, Class<GroupUser[]> cls) {
        super(resultListener, cls);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object requestTag, Response response, GroupUser[] result) {
        // A null or empty array leaves members and the adapter untouched; users are appended
        // without clearing members first, so entries already there stay.
        if (result != null && result.length > 0) {
            for (GroupUser user : result) {
                // Members whose UserRole is 103 or 106 are left out of the list.
                if (user.UserRole != 103 && user.UserRole != 106) {
                    activity.members.add(user);
                }
            }
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object requestTag, IOException exception) {
    }
}
