/*
 * Callback contract in which resultCode is SUCCESS (1) or FAILURE (-1), passed alongside the JSON
 * reply.
 */
package com.fenrevan.finaassistant.ui.message;

import org.json.JSONObject;

public interface JsonResultCallback {
    static final int SUCCESS = 1;
    static final int FAILURE = -1;

    void onResult(int resultCode, JSONObject result);
}
