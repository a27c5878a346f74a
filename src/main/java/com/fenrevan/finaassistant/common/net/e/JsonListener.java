package com.fenrevan.finaassistant.common.net.e;

import org.json.JSONObject;

/**
 * json监听
 *
 */
public interface JsonListener {

    /**
     * json对象监听
     * @param result  数据
     */
    void onData(JSONObject result);
}
