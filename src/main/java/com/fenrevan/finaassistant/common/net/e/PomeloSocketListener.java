/*
 * Adapts socket.io callbacks to a PomeloClient: string messages are routed into the client, and
 * both connection errors and disconnects become a "disconnect" event with an empty JSON payload.
 * Connect, JSON-object messages and named socket.io events are only logged.
 */
package com.fenrevan.finaassistant.common.net.e;

import android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIOException;

import org.json.JSONObject;

/**
 * pomelo socket监听
 *
 */
class PomeloSocketListener implements IOCallback {

    /**
     * pomelo客户端连接
     */
    final PomeloClient client;

    PomeloSocketListener(PomeloClient client) {
        this.client = client;
    }

    @Override
    public void onConnect() {
        Log.i("PomeloClient", "connect pomeloclient is connected.");
    }

    @Override
    public void onMessage(JSONObject jsonObject, IOAcknowledge arg1) {
        Log.i("PomeloClient", "onMessage JSONObject pomelo send message of string.");
    }

    @Override
    public void onMessage(String message, IOAcknowledge arg1) {
        Log.i("PomeloClient", "onMessage String pomelo send message of string." + message);
        // A message whose first character is "[" goes to the static dispatcher along with the
        // client; any other text, including an empty string, goes to the client's own handler.
        if (message.indexOf("[") == 0) {
            PomeloClient.dispatchMessage(client, message);
        } else {
            client.handleMessage(message);
        }
    }

    @Override
    public void onError(SocketIOException socketIOException) {
        Log.w("PomeloClient", "onError connection is terminated.");
        // Sent with the same event name and empty payload as onDisconnect, so listeners cannot
        // tell an error from a normal disconnect.
        PomeloClient.dispatchEvent(client, "disconnect", new JSONObject());
    }

    @Override
    public void onDisconnect() {
        Log.w("PomeloClient", "onDisconnect connection is terminated.");
        PomeloClient.dispatchEvent(client, "disconnect", new JSONObject());
    }

    @Override
    public void on(String event, IOAcknowledge arg1, Object... arg2) {
        Log.i("PomeloClient", "on socket.io emit events.");
    }
};
