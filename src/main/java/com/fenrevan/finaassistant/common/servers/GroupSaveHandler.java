/*
 * Captures a group's id, create time and name when built, and on any JSON reply sets that group's
 * read status to 0 for the service's current user; the reply body is never read.
 */
package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.net.e.JsonListener;

import org.json.JSONObject;

class GroupSaveHandler implements JsonListener {

    final TaskService service;

    private final String groupId;
    private final String createTime;
    private final String groupName;

    GroupSaveHandler(TaskService service, String groupId, String createTime, String groupName) {
        this.service = service;
        this.groupId = groupId;
        this.createTime = createTime;
        this.groupName = groupName;
    }

    @Override
    public void onData(JSONObject json) {
        service.msgMetadataDao.updateReadStatus(service.userId, groupId, createTime, groupName, 0);
    }
}
