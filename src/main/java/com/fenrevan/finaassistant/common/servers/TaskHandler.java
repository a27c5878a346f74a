package com.fenrevan.finaassistant.common.servers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;

class TaskHandler extends Handler {
    final TaskService service;

    TaskHandler(TaskService taskService) {
        service = taskService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TaskService.MSG_CONNECT: // 连接网关
                try {
                    service.connectServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TaskService.MSG_CONNECTED: // 已获取连接服务器地址
                Bundle data = msg.getData();
                String host = data.getString("host");
                int port = data.getInt("port");
                try {
                    service.connectToHost(host, port);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TaskService.MSG_ONLINE: // 已上线
                // 发送本地未读消息
                service.isConnected = true;
                Intent historyMsgIntent = new Intent(
                        TaskService.ACTION_HISTORY_MESSAGE);
                LocalBroadcastManager.getInstance(service).sendBroadcast(
                        historyMsgIntent);

                Intent servercommIntent = new Intent(
                        TaskService.ACTION_SERVER_COMM);
                servercommIntent.putExtra("isConnection", service.isConnected);
                LocalBroadcastManager.getInstance(service).sendBroadcast(
                        servercommIntent);

                // send upbound client info
                service.sendClientInfo();
                break;
            case TaskService.MSG_RECONNECT_DELAY: // 断开后延迟重连
                if (service.isConnected) {
                    service.isConnected = false;
                    Intent intent = new Intent(
                            TaskService.ACTION_SERVER_COMM);
                    intent.putExtra("isConnection", service.isConnected);
                    LocalBroadcastManager.getInstance(service).sendBroadcast(
                            intent);
                }
                service.handler.sendMessageDelayed(
                        service.handler.obtainMessage(TaskService.MSG_CONNECT),
                        1500);
                break;
        }
    }
}
