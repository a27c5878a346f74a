/*
 * Handles the JSON reply for one group member's profile. The first Employee is inserted into the
 * user table and cached by user id as a name and avatar pair. Its name and avatar are then copied
 * onto every chat row from that user before the list redraws. The activity's pendingUserIds
 * collection tracks lookups in flight: success removes that one id, and failure clears all of
 * them.
 */
package com.fenrevan.finaassistant.ui.message;

import com.fenrevan.finaassistant.common.db.message.model.User;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.message.entity.Chat;
import com.fenrevan.finaassistant.ui.message.entity.Employee;

import java.io.IOException;

import okhttp3.Response;

class ChatMemberInfoCallback extends JsonCallback<Employee[]> {
    final ChatActivity activity;

    ChatMemberInfoCallback(ChatActivity activity, ResultListener resultListener, Class clazz) {
        super(resultListener, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, Response response, Employee[] result) {
        // An empty array changes nothing, including pendingUserIds, so the looked-up id stays
        // pending.
        if (result.length > 0) {
            Employee employee = result[0];
            this.activity.userDao.insert(new User(employee.UserId, employee.MsgGroupMemberName, employee.EmployeeRole, employee.Avatar));
            this.activity.userInfoCache.put(employee.UserId, new String[]{employee.MsgGroupMemberName, employee.Avatar});
            this.activity.pendingUserIds.remove(employee.UserId);
            // Rows are matched by userId, so messages already on screen pick up the name and
            // avatar without a reload.
            for (Chat chat : this.activity.chats) {
                if (employee.UserId.equals(chat.userId)) {
                    chat.name = employee.MsgGroupMemberName;
                    chat.icon = employee.Avatar;
                }
            }
            this.activity.chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, IOException ioException) {
        this.activity.pendingUserIds.clear();
    }
}
