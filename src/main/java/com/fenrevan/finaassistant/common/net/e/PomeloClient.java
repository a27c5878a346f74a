package com.fenrevan.finaassistant.common.net.e;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.socket.SocketIO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pomelo客户端：在socket.io连接上收发pomelo消息。
 * <p>
 * 请求以文本消息发出：{"id":请求号,"route":路由,"body":参数}；服务器的应答带同一个id：
 * {"id":请求号,"body":结果}，结果交给该请求的JsonListener；服务器推送的消息带route：
 * {"route":事件名,"body":数据}，整条消息交给每个EventListener。服务器可以把多条消息放进一个JSON数组一起发送。
 * 应答和事件都在主线程回调。
 */
public class PomeloClient {

    private static final String TAG = "PomeloClient";

    private final SocketIO socket;

    private int reqId = 0;

    private final Map<Integer, JsonListener> callbacks = new ConcurrentHashMap<Integer, JsonListener>();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PomeloClient(String host, int port) {
        socket = new SocketIO("http://" + host + ":" + port + "/");
    }

    /**
     * 连接服务器；连接建立前的请求先排队，连上后发出
     */
    public void connect() {
        socket.connect(new PomeloSocketListener(this));
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public void disconnect() {
        socket.disconnect();
    }

    /**
     * 释放：不再回调任何监听
     */
    public void destroy() {
        callbacks.clear();
        listeners.clear();
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * 发送请求，应答的body交给callback
     */
    public void request(String route, JSONObject msg, JsonListener callback) {
        JSONObject packet = new JSONObject();
        try {
            int id;
            synchronized (this) {
                id = ++reqId;
            }
            packet.put("id", id);
            packet.put("route", route);
            packet.put("body", msg == null ? new JSONObject() : msg);
            callbacks.put(id, callback);
        } catch (JSONException e) {
            Log.w(TAG, "request " + route + " not sent: " + e.getMessage());
            return;
        }
        socket.send(packet.toString());
    }

    /**
     * 处理服务器发来的一条消息
     */
    void handleMessage(String message) {
        try {
            processMessage(new JSONObject(message));
        } catch (JSONException e) {
            Log.w(TAG, "bad message: " + message);
        }
    }

    /**
     * 处理服务器一次发来的多条消息(JSON数组)
     */
    static void dispatchMessage(PomeloClient client, String message) {
        try {
            JSONArray messages = new JSONArray(message);
            for (int i = 0; i < messages.length(); i++) {
                client.processMessage(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad messages: " + message);
        }
    }

    /**
     * 把事件交给全部事件监听
     */
    static void dispatchEvent(final PomeloClient client, final String event, final JSONObject data) {
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : client.listeners) {
                    listener.onEvent(event, data);
                }
            }
        });
    }

    private void processMessage(JSONObject msg) throws JSONException {
        if (msg.has("id")) {
            final JsonListener callback = callbacks.remove(msg.getInt("id"));
            if (callback != null) {
                final JSONObject body = msg.optJSONObject("body");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(body == null ? new JSONObject() : body);
                    }
                });
            }
        } else if (msg.has("route")) {
            dispatchEvent(this, msg.getString("route"), msg);
        }
    }
}
