/*
 * Reports the result of sending one chat message. A responseCode of 1 with body code 200 passes
 * the server's msgId to onSendSuccess; any other code goes to onSendFailed. The chat and retry
 * flag given at construction are forwarded unchanged.
 */
package com.fenrevan.finaassistant.ui.message;

import android.util.Log;

import com.fenrevan.finaassistant.ui.message.entity.Chat;

import org.json.JSONObject;

class SendMessageCallback implements JsonResultCallback {
    final ChatActivity activity;
    private final Chat chat;
    private final boolean retry;

    SendMessageCallback(ChatActivity activity, Chat chat, boolean retry) {
        this.activity = activity;
        this.chat = chat;
        this.retry = retry;
    }

    @Override
    public void onResult(int responseCode, JSONObject response) {
        Log.i("ChatActivity", "json: " + response.toString());
        if (responseCode == 1) {
            try {
                if (response.getInt("code") == 200) {
                    this.activity.onSendSuccess(this.chat, response.getString("msgId"), this.retry, this.activity.groupId);
                } else {
                    this.activity.onSendFailed(this.chat, this.retry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.onSendFailed(this.chat, this.retry);
        }
    }
}
