/*
 * Reads only the reply's integer "code" and does not act on it. A missing or non-numeric code only
 * prints a JSONException stack trace.
 */
package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.net.e.JsonListener;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseCheckHandler implements JsonListener {

    final TaskService service;

    ResponseCheckHandler(TaskService service) {
        this.service = service;
    }

    @Override
    public void onData(JSONObject obj) {
        try {
            obj.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
