/*
 * Handles a group-info reply: on code 200 it reads the nested groupInfo object, stores its fields
 * under the service's current userId through msgMetadataDao, then sends a local broadcast so the
 * message list refreshes. Any other code does nothing. A missing or mistyped field throws
 * JSONException before the save, so nothing is stored or broadcast.
 */
package com.fenrevan.finaassistant.common.servers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.e.JsonListener;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoHandler implements JsonListener {

    final TaskService service;

    GroupInfoHandler(TaskService service) {
        this.service = service;
    }

    @Override
    public void onData(JSONObject obj) {
        try {
            int code = obj.getInt("code");
            if (code == 200) {
                JSONObject groupInfo = obj.getJSONObject("groupInfo");
                String groupId = groupInfo.getString("groupId");
                String createTime = groupInfo.getString("createTime");
                String groupName = groupInfo.getString("groupName");
                String companyName = groupInfo.getString("companyName");
                int approveStatus = groupInfo.getInt("approveStatus");
                int groupType = groupInfo.getInt("groupType");
                // Saving comes before the broadcast so receivers that reload the list can read the
                // new group.
                service.msgMetadataDao.saveGroupInfo(service.userId, groupId, createTime, groupName, companyName, approveStatus, groupType);

                //通知刷新消息列表
                Intent intent = new Intent("com.fenrevan.rh_app.msg.update.lists");
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
