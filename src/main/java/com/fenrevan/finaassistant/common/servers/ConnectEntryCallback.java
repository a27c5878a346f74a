package com.fenrevan.finaassistant.common.servers;

import android.os.Bundle;
import android.os.Message;

import com.fenrevan.finaassistant.common.net.e.PomeloClient;
import com.fenrevan.finaassistant.common.net.e.JsonListener;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectEntryCallback implements JsonListener {
    private final PomeloClient connector;
    final TaskService service;

    ConnectEntryCallback(TaskService taskService, PomeloClient pomeloClient) {
        service = taskService;
        connector = pomeloClient;
    }

    @Override
    public void onData(JSONObject data) {
        connector.disconnect();
        connector.destroy();
        try {
            if (data.getInt("code") == 200) {
                // success
                String host = data.getString("host");
                int port = data.getInt("port");

                // 交给 handler 连接实际的服务器
                Message msg = service.handler.obtainMessage();
                Bundle dataBundle = new Bundle();
                dataBundle.putString("host", host);
                dataBundle.putInt("port", port);
                msg.setData(dataBundle);
                msg.what = TaskService.MSG_CONNECTED;
                service.handler.sendMessage(msg);
            } else {
                // 延迟重连
                service.handler
                        .sendEmptyMessage(TaskService.MSG_RECONNECT_DELAY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
