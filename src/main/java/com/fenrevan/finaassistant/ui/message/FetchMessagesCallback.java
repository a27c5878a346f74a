/*
 * Handles a server page of chat history. Each JSON message becomes a Message, which is stored
 * through messageDao and collected. The batch is sent to the UI handler as what 101, where
 * ChatMessageHandler prepends it. Parsing starts only when responseCode is 1 and the body's code
 * is 200. Whatever the outcome, a StopRefreshRunnable is then posted to end the refresh indicator.
 */
package com.fenrevan.finaassistant.ui.message;

import android.util.Log;

import com.fenrevan.finaassistant.common.db.message.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchMessagesCallback implements JsonResultCallback {
    final ChatActivity activity;

    FetchMessagesCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int responseCode, JSONObject response) {
        if (responseCode == 1) {
            Log.i("ChatActivity", response.toString());
            try {
                if (response.getInt("code") == 200) {
                    JSONArray messageArray = response.getJSONArray("msgs");
                    List<Message> messages = new ArrayList();
                    for (int i = 0; i < messageArray.length(); i++) {
                        JSONObject messageObj = messageArray.getJSONObject(i);
                        int messageType = messageObj.getInt("type");
                        String clientMsgId = "";
                        String from = "";
                        // Type 101 entries are read without clientMsgId or from, which stay empty
                        // strings; every other type must carry both, or getString throws.
                        if (messageType != 101) {
                            clientMsgId = messageObj.getString("clientMsgId");
                            from = messageObj.getString("from");
                        }
                        String content = "";
                        // content is optional and defaults to an empty string.
                        if (messageObj.has("content")) {
                            content = messageObj.getString("content");
                        }
                        Message message = new Message(this.activity.currentUserId, from, messageObj.getString("_id"), messageObj.getString("toGroupId"), content, messageObj.getString("time"), clientMsgId, messageType, 1);
                        this.activity.messageDao.insert(message);
                        messages.add(message);
                    }
                    // Each message is inserted as it is parsed, so if a later one throws, earlier
                    // rows are already stored but the batch is never sent.
                    this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(101, messages));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.uiHandler.post(new StopRefreshRunnable(this));
    }
}
