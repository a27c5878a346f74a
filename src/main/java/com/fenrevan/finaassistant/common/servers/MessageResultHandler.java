/*
 * Passes every JSON reply, unparsed and whatever its code, to the JsonResultCallback given at
 * construction, always with 1 as the first argument.
 */
package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.net.e.JsonListener;
import com.fenrevan.finaassistant.ui.message.JsonResultCallback;

import org.json.JSONObject;

class MessageResultHandler implements JsonListener {

    final TaskService service;

    private final JsonResultCallback callback;

    MessageResultHandler(TaskService service, JsonResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onData(JSONObject obj) {
        callback.onResult(1, obj);
    }
}
