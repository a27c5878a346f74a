package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.net.e.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

class ServerEventListener implements EventListener {
    final TaskService service;

    ServerEventListener(TaskService taskService) {
        service = taskService;
    }

    @Override
    public void onEvent(String event, JSONObject data) {
        try {
            if (TaskService.EVENT_CHAT.equals(event)) {
                service.onChat(data);
            } else if (TaskService.EVENT_TOP.equals(event)) {
                service.onTop(data);
            } else if (TaskService.EVENT_DISTURBED.equals(event)) {
                service.onDisturbed(data);
            } else if (TaskService.EVENT_CHAT_HISTORY.equals(event)) {
                service.onChatHistory(data);
            } else if (TaskService.EVENT_APPROVE_STATUS_CHANGED
                    .equals(event)) {
                service.onApproveStatusChanged(data);
            } else if (TaskService.EVENT_REMOVE_USER.equals(event)) {
                // 人员变动，包含系统群和个人群的
                service.onRemoveUser(data);
            } else if (TaskService.EVENT_DISCONNECT.equals(event)) {
                // server disconnect, reconnect later
                service.handler
                        .sendEmptyMessage(TaskService.MSG_RECONNECT_DELAY);
            } else if (TaskService.EVENT_READ.equals(event)) {
                // 消息已读,这个是远程回调
                service.onRead(data.getJSONObject("body"));
            } else if (TaskService.EVENT_ADD_USER.equals(event)) {
                service.onAddUser(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
