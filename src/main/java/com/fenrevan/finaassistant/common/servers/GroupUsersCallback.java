/*
 * Upserts group members into the local user table: each GroupUser in a successful reply becomes a
 * User keyed by UserId, inserted when no row exists and otherwise written over through
 * updateByUserId. Failures are ignored.
 */
package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.db.message.model.User;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;

import java.io.IOException;

import okhttp3.Response;

class GroupUsersCallback extends JsonCallback<GroupUser[]> {

    final TaskService service;

    GroupUsersCallback(TaskService service, ResultListener mResultListener,
                       Class mClass) {
        super(mResultListener, mClass);
        this.service = service;
    }

    @Override
    public void onFailure(Object tag, IOException e) {}

    @Override
    public void onSuccess(Object tag, Response response, GroupUser[] groupUsers) {
        // A null or empty array leaves the table untouched.
        if (groupUsers != null && groupUsers.length > 0) {
            for (GroupUser user : groupUsers) {
                // Looking up first keeps one row per UserId; repeated ids in one array update the
                // same row in turn, so the last entry wins.
                User zero = service.userDao.findByUserId(user.UserId);
                if (zero == null) {
                    service.userDao.insert(new User(user.UserId, user.MsgGroupMemberName, user.UserRole));
                } else {
                    service.userDao.updateByUserId(user.UserId, new User(user.UserId, user.MsgGroupMemberName, user.UserRole));
                }
            }
        }
    }
}
