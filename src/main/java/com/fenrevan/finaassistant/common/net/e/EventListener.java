package com.fenrevan.finaassistant.common.net.e;

import org.json.JSONObject;

/**
 * 事件监听
 *
 */
public interface EventListener {

    /**
     * 事件监听
     * @param event 事件
     * @param obj  数据传输
     */
    void onEvent(String event, JSONObject obj);
}
