/*
 * JsonResultCallback that ignores every result, for requests whose reply is not acted on.
 */
package com.fenrevan.finaassistant.ui.message;

import org.json.JSONObject;

class EmptyJsonCallback implements JsonResultCallback {
    final MessageFragment fragment;

    EmptyJsonCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int responseCode, JSONObject response) {
    }
}
