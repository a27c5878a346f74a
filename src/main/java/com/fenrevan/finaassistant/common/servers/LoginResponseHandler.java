/*
 * Handles the login reply: on code 200 it may clear local caches, prunes week-old messages, stores
 * the session id and, if present, the top group id in the "MsgCentre" preferences, then posts
 * MSG_ONLINE to the service handler. The steps run in that order, so going online comes after the
 * stores are updated. A JSONException from any required field stops processing there, and
 * MSG_ONLINE is not sent.
 */
package com.fenrevan.finaassistant.common.servers;

import com.fenrevan.finaassistant.common.db.message.model.Message;
import com.fenrevan.finaassistant.common.net.e.JsonListener;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements JsonListener {

    final TaskService service;

    LoginResponseHandler(TaskService service) {
        this.service = service;
    }

    @Override
    public void onData(final JSONObject obj) {
        try {
            final int code = obj.getInt("code");
            if (code == 200) {
                final String sessionId = obj.getString("sessionId");
                JSONObject userInfo = obj.getJSONObject("userInfo");
                final String userId = userInfo.getString("userId");
                final String personName = userInfo.getString("personName");
                // The clientCacheExprired field is required. A value of 1 deletes this user's
                // messages with status 1, all group metadata and all users.
                if (obj.getInt("clientCacheExprired") == 1) {
                    // -- 删除本地表中的数据
                    service.messageDao.deleteByUserAndStatus(userId, 1);
                    service.msgMetadataDao.clearGroups();
                    service.userDao.deleteAll();
                }
                // -- 删除本地表中一周前的数据
                List<Message> messages = service.messageDao.findByUserAndStatus(userId, -1);
                if (messages != null && messages.size() > 0) {
                    // CreateTime is read as UTC using its leading yyyy-MM-dd'T'HH:mm:ss part. A
                    // row that cannot be parsed is logged and kept.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    for (Message message : messages) {
                        try {
                            long cacheTime = sdf.parse(message.CreateTime).getTime();
                            long curTime = System.currentTimeMillis();
                            // The limit is 604,800,000 ms (1000 × 60 × 60 × 24 × 7), which fits in
                            // an int. Because the test is strictly greater, a message exactly
                            // seven days old is kept.
                            if (curTime - cacheTime > 1 * 60 * 60 * 1000 * 24 * 7) {
                                service.messageDao.deleteByUserAndUserMessageId(userId, message.UserMessageId);
                            }
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                    }
                }
                PreferenceUtils.putString(service, "MsgCentre",
                        "sessionId", sessionId);
                // topGroupId is optional, and when it is absent the stored value stays as it was.
                if (userInfo.has("topGroupId")) {
                    String topGroupId = userInfo.getString("topGroupId");
                    PreferenceUtils.putString(service,
                            "MsgCentre", "topGroupId",
                            topGroupId);
                }
                service.handler.sendEmptyMessage(TaskService.MSG_ONLINE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
