package com.fenrevan.finaassistant.common.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.db.message.dao.MessageDao;
import com.fenrevan.finaassistant.common.db.message.dao.MsgMetadataDao;
import com.fenrevan.finaassistant.common.db.message.dao.UserDao;
import com.fenrevan.finaassistant.common.db.message.model.Message;
import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;
import com.fenrevan.finaassistant.common.net.e.EventListener;
import com.fenrevan.finaassistant.common.net.e.PomeloClient;
import com.fenrevan.finaassistant.ui.message.JsonResultCallback;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;
import com.fenrevan.finaassistant.utils.DateUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.NotificationHelper;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.LocalBroadcastManager;

public class TaskService extends Service {

    private PomeloClient connector;
    UserDao userDao;
    MessageDao messageDao;
    MsgMetadataDao msgMetadataDao;
    Handler handler = new TaskHandler(this);
    private EventListener serverListener = new ServerEventListener(
            this);
    String userId;
    static final int MSG_CONNECT = 10;

    static final int MSG_RECONNECT_DELAY = 14;
    static final int MSG_ONLINE = 13;

    public static final String EVENT_ADD_USER = "onAddUser";
    static final int MSG_CONNECTED = 12;
    public boolean isConnected;

    private static final String TAG = "TaskService";

    /** Servers -> self. */
    public static final String EVENT_CHAT = "onChat";
    // 会话置顶
    public static final String EVENT_TOP = "onTop";
    // 会话免打扰
    public static final String EVENT_DISTURBED = "onDisturbed";

    public static final String EVENT_CHAT_HISTORY = "onChatHistory";
    // 审批信息流变更
    public static final String EVENT_APPROVE_STATUS_CHANGED = "onApproveStatusChanged";
    // 人员变动
    public static final String EVENT_REMOVE_USER = "onRemoveUser";
    public static final String EVENT_DISCONNECT = "disconnect";
    // 通知消息已读
    public static final String EVENT_READ = "onRead";

    /* 消息通信通知 */
    public static final String ACTION_SERVER_COMM = "com.fenrevan.rh_app.action.msg.server.comm";

    /** 新消息 */
    public static final String ACTION_NEW_MESSAGE = "com.fenrevan.rh_app.msg.new.message";

    /** 历史消息 */
    public static final String ACTION_HISTORY_MESSAGE = "com.fenrevan.rh_app.msg.history.message";

    /** 置顶 */
    public static final String ACTION_TOP = "com.fenrevan.rh_app.msg.top";

    /** 审批信息变更 */
    public static final String ACTION_APPROVE_STATUS_CHANGE = "com.fenrevan.rh_app.msg.approve.status.change";

    /** 人员变更 */
    public static final String ACTION_REMOVE_USER = "com.fenrevan.rh_app.msg.remove.user";

    /** 判断是否有未读消息 */
    public static final String ACTION_HAVE_UNREAD_MSG = "com.fenrevan.rh_app.msg.do.have.unread.msg";

    /** 群聊已读 */
    public static final String ACTION_READ = "com.fenrevan.rh_app.msg.onRead";

    /** 审批信息变更到申请 */
    public static final String ACTION_APPROVE_STATUS_CHANGE_TO_APPLY = "com.fenrevan.rh_app.msg.approve.status.change.toapply";

    /** 当前登录用户收到添加群组消息，需要更新列表 */
    public static final String ACTION_UPDATE_LISTS = "com.fenrevan.rh_app.msg.update.lists";

    /** 有群聊中新增了用户 */
    public static final String ACTION_ADD_USER_NOTICE = "com.fenrevan.rh_app.msg.add.user";

    private long lastNotifyTime = 0;

    @Override
    public IBinder onBind(Intent arg0) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userDao = new UserDao(this);
        messageDao = new MessageDao(this);
        msgMetadataDao = new MsgMetadataDao(this);
        userId = PreferenceUtils.getString(this,
                "UserInfo", "USERID",
                "");
        try {
            connectServer();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    @Override
    public void onDestroy() {
        if (connector != null && connector.isConnected())  {
            connector.disconnect();
            connector.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("start".equals(action)) {
                try {
                    connectServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("disConnection".equals(action)) {
                if (connector != null && connector.isConnected()) {
                    connector.disconnect();
                    connector.destroy();
                    isConnected = false;
                    Intent servercommIntent = new Intent(
                            TaskService.ACTION_SERVER_COMM);
                    servercommIntent
                            .putExtra(
                                    "isConnection",
                                    isConnected);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            servercommIntent);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final synchronized void connectServer() throws JSONException {
        if (connector == null || !connector.isConnected()) {
            // 先连接网关，查询实际的连接服务器地址
            PomeloClient gate = new PomeloClient(
                    "msg.loanapp.example",
                    3014);

            gate.addEventListener(serverListener);
            gate.connect();

            JSONObject msg = new JSONObject();

            List<Cookie> cookies = MyApplication.getInstance().getNetManager().getCookies(HttpUrl.parse("http://www.loanapp.example/api_v2/Customer/Login"));
            String token = "";
            for (Cookie cookie : cookies) {
                if (cookie.name().equals("Token")) {
                    token = cookie.value();
                    break;
                }
            }
            msg.put("token", token);
            gate.request("gate.gateHandler.queryEntry", msg, new ConnectEntryCallback(this, gate));
        }
    }

    void connectToHost(String host, int port) throws JSONException {
        if (connector != null) {
            connector.disconnect();
            connector.destroy();
        }
        connector = new PomeloClient(host, port);
        connector.addEventListener(serverListener);
        connector.connect();
        JSONObject msg = new JSONObject();
        List<Cookie> cookies = MyApplication.getInstance().getNetManager().getCookies(HttpUrl.parse("http://www.loanapp.example/api_v2/Customer/Login"));
        String token = "";
        for (Cookie cookie : cookies) {
            if (cookie.name().equals("Token")) {
                token = cookie.value();
                break;
            }
        }
        msg.put("token", token);
        msg.put("lastMsgTime", messageDao.getLatestCreateTime(userId));
        connector.request("connector.entryHandler.init", msg,
                new LoginResponseHandler(this));
    }

    final void sendClientInfo() {
        JSONObject msg = new JSONObject();
        try {
            String channelId = PreferenceUtils.getString(this, "push", "channelId", "");
            msg.put("appClientId", channelId);
            msg.put("deviceToken", "");

            connector.request(
                    "chat.chatHandler.writeClientInfo",
                    msg, new ResponseCheckHandler(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onChat(JSONObject jsonBody) throws JSONException {
        JSONObject bodyJson = jsonBody.getJSONObject("body");
        int type = bodyJson.getInt("type");
        String fromId = bodyJson.getString("from");
        String msgId = bodyJson.getString("_id");
        String content = bodyJson.getString("content");
        String groupId = bodyJson.getString("toGroupId");
        String time = bodyJson.getString("time");
        String clientMsgId = bodyJson.getString("clientMsgId");

        if (!fromId.equals(userId)) {
            // notify
            long now = System.currentTimeMillis();
            if (now - lastNotifyTime > 2500) {
                lastNotifyTime = now;
                NotificationHelper.showNotification(this);
            }
        }
        // save metadata
        MsgMetadata msgMetadata = msgMetadataDao.findByUserAndGroup(userId,
                groupId);
        if (msgMetadata == null) {
            msgMetadata = new MsgMetadata(userId, groupId, msgId, time,
                    content, 1);
            msgMetadataDao.insert(msgMetadata);

            // load group info
            getGroupInfo(groupId);

        } else {
            msgMetadata.LastedMsgContent = content;
            msgMetadata.LastedMsgId = msgId;
            msgMetadata.LastedMsgTime = time;
            if (!fromId.equals(userId)) {
                if (!groupId.equals(currentGroupId)) {
                    msgMetadata.UnReadMsgCount += 1;
                } else {
                    msgMetadata.UnReadMsgCount = 0;
                }
            }
            msgMetadataDao.updateGroupInfo(userId, groupId, msgMetadata);
        }

        // save and send message
        Message msg = messageDao.findByUserAndClientMsgId(userId, clientMsgId);
        if (msg == null) {
            msg = new Message(userId, fromId, msgId, groupId, content, time,
                    clientMsgId, type, 1);
            messageDao.insert(msg);
        } else {
            msg = new Message(userId, fromId, msgId, groupId, content, time,
                    clientMsgId, type, 1);
            messageDao.updateByUserAndClientMsgId(userId, clientMsgId, msg);
        }
        Intent intent = new Intent(ACTION_NEW_MESSAGE);
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putString("fromId", fromId);
        data.putString("msgId", msgId);
        data.putString("content", content);
        data.putString("groupId", groupId);
        data.putString("time", time);
        data.putString("clientMsgId", clientMsgId);
        intent.putExtra("Data", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        notifyUnreadState();
    }

    final void onChatHistory(JSONObject jsonBody) throws JSONException {
        JSONArray msgs = jsonBody.getJSONArray("body");
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject msgJson = msgs.getJSONObject(i);
            int type = msgJson.getInt("type");
            switch (type) {
                case 1:
                    String fromId = msgJson.getString("from");
                    String msgId = msgJson.getString("_id");
                    String content = msgJson.getString("content");
                    String groupId = msgJson.getString("toGroupId");
                    String time = msgJson.getString("time");
                    String clientMsgId = msgJson.getString("clientMsgId");

                    Message message = null;
                    // save metadata
                    MsgMetadata msgMetadata = msgMetadataDao
                            .findByUserAndGroup(userId, groupId);
                    if (msgMetadata == null) {
                        msgMetadata = new MsgMetadata(userId, groupId, msgId,
                                time, content, 1);
                        msgMetadataDao.insert(msgMetadata);

                        getGroupInfo(groupId);
                        loadGroupUsers(groupId);
                    } else if (DateUtils.parseToMillis(time,
                            "yyyy-MM-dd'T'HH:mm:ss") > DateUtils.parseToMillis(
                            msgMetadata.LastedMsgTime, "yyyy-MM-dd'T'HH:mm:ss")) {
                        msgMetadata.LastedMsgContent = content;
                        msgMetadata.LastedMsgId = msgId;
                        msgMetadata.LastedMsgTime = time;
                        if (!fromId.equals(userId)) {
                            if (!groupId.equals(currentGroupId)) {
                                msgMetadata.UnReadMsgCount += 1;
                            } else {
                                msgMetadata.UnReadMsgCount = 0;
                            }
                        }
                        msgMetadataDao.updateGroupInfo(userId, groupId,
                                msgMetadata);
                    }

                    // save and send message
                    message = messageDao.findByUserAndClientMsgId(userId,
                            clientMsgId);
                    if (message == null) {
                        message = new Message(userId, fromId, msgId, groupId,
                                content, time, clientMsgId, type,
                                1);
                        messageDao.insert(message);
                    } else {
                        message = new Message(userId, fromId, msgId, groupId,
                                content, time, clientMsgId, type,
                                1);
                        messageDao.updateByUserAndClientMsgId(userId,
                                clientMsgId, message);
                    }
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(
                                    new Intent(TaskService.ACTION_HISTORY_MESSAGE));
                    notifyUnreadState();
                    break;
                case 101:
                    // 申请状态改变
                    onApproveStatusChanged(msgJson);
                    break;
                case 103:
                case 104:
                    // 人员变动
                    onRemoveUser(msgJson);

                    break;
                case 105:
                    // 消息已读
                    onRead(msgJson);
                    break;
            }
        }
    }

    /**
     * 有未读消息点亮灯
     */
    private synchronized void notifyUnreadState() {
        boolean isHaveUnReadMsg = msgMetadataDao.hasUnread(userId);
        Intent unreadIntent = new Intent(
                TaskService.ACTION_HAVE_UNREAD_MSG);
        unreadIntent.putExtra("haveNewMessage", isHaveUnReadMsg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(unreadIntent);
    }

    final void onDisturbed(JSONObject jsonBody) throws JSONException {

    }

    final void onTop(JSONObject jsonBody) throws JSONException {
        JSONObject body = jsonBody.getJSONObject("body");
        String topGroupId = body.getString("groupId");
        PreferenceUtils.putString(this, "MsgCentre", "topGroupId", topGroupId);
        Intent intent = new Intent(ACTION_TOP);
        intent.putExtra("topGroupId", topGroupId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public String currentGroupId;

    public class LocalBinder extends Binder {
        public TaskService getService() {
            return TaskService.this;
        }
    }

    public void markRead(String groupId, String lastedReadMsgId, String time)
            throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("groupId", groupId);
        msg.put("lastedReadMsgId", lastedReadMsgId);
        msg.put("time", time);
        if (connector != null) {
            connector.request("chat.chatHandler.read", msg,
                    new GroupSaveHandler(this, groupId, lastedReadMsgId, time));
        }
    }

    final void onRead(JSONObject jsonBody) throws JSONException {
        String groupId = jsonBody.getString("groupId");
        String msgId = jsonBody.getString("msgId");
        String time = jsonBody.getString("time");
        JSONArray toUsers = jsonBody.getJSONArray("toUsers");
        boolean isMine = false;
        for (int i = 0; i < toUsers.length(); i++) {
            if (toUsers.getString(i).equals(userId)) {
                isMine = true;
                break;
            }
        }
        if (isMine) {
            msgMetadataDao.updateReadStatus(userId, groupId, msgId, time, 0);
            // 是否存在未读消息，提示未读消息
            boolean isHaveUnReadMsg = msgMetadataDao.hasUnread(userId);
            Intent unreadIntent = new Intent(
                    TaskService.ACTION_HAVE_UNREAD_MSG);
            unreadIntent.putExtra("haveNewMessage", isHaveUnReadMsg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(unreadIntent);
            Intent intent = new Intent(TaskService.ACTION_READ);
            intent.putExtra("groupId", groupId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    final void onAddUser(JSONObject o) {
        try {
            JSONObject jsonBody = o.getJSONObject("body");
            int type = jsonBody.getInt("type");
            String groupId = jsonBody.getString("groupId");
            String msgId = jsonBody.getString("_id");
            String time = jsonBody.getString("time");
            JSONArray addedUsers = jsonBody.getJSONArray("AddedUsers");
            String content = "";
            for (int j = 0; j < addedUsers.length(); j++) {
                content += addedUsers.getJSONObject(j).getString("userName")
                        + ",";
            }
            content = content.substring(0, content.length() - 1) + "加入群组";

            MsgMetadata msgMetadata = msgMetadataDao.findByUserAndGroup(userId,
                    groupId);
            if (msgMetadata == null) {
                msgMetadata = new MsgMetadata(userId, groupId, msgId, time,
                        content, 1);
                msgMetadataDao.insert(msgMetadata);
                // 重新加载消息列表
                Intent intent = new Intent(ACTION_UPDATE_LISTS);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                getGroupInfo(groupId);

            } else {
                // 本地还有原来的群组信息
                msgMetadata.LastedMsgId = msgId;
                msgMetadata.LastedMsgContent = content;
                msgMetadata.LastedMsgTime = time;
                msgMetadata.UnReadMsgCount += 1;
                msgMetadataDao.updateGroupInfo(userId, groupId, msgMetadata);
                // 某人加入群聊需要插入插里的提示消息
                Message ms = new Message();
                ms.UserId = userId;
                ms.fromId = userId;
                ms.GroupId = groupId;
                ms.Type = 101;
                ms.Status = 1;
                ms.CreateTime = time;
                ms.MessageId = msgId;
                ms.MsgContent = content;
                messageDao.insert(ms);

                // 原来存在本地的群聊，需要通知 聊天消息TextView更新
                Intent intent = new Intent(ACTION_ADD_USER_NOTICE);
                intent.putExtra("groupId", groupId);
                intent.putExtra("msgId", msgId);
                intent.putExtra("time", time);
                intent.putExtra("content", content);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            notifyUnreadState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 审批信息状态变更
    protected void onApproveStatusChanged(JSONObject msgJson)
            throws JSONException {
        JSONObject body = msgJson.getJSONObject("body");
        String groupId = body.getString("groupId");
        String time = body.getString("time");
        String msgId = body.getString("_id");
        String content = "";
        if (body.has("content")) {
            content = body.getString("content");
        }
        int approveStatus = body.getInt("approveStatus");

        MsgMetadata msgMetadata = msgMetadataDao.findByUserAndGroup(userId,
                groupId);
        if (msgMetadata == null) {
            msgMetadata = new MsgMetadata(userId, groupId, msgId, time,
                    content, 1);
            msgMetadataDao.insert(msgMetadata);
            // 重新加载消息列表
            Intent intent = new Intent(ACTION_UPDATE_LISTS);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            getGroupInfo(groupId);

        } else {
            // 本地还有原来的群组信息
            msgMetadata.LastedMsgId = msgId;
            msgMetadata.LastedMsgContent = content;
            msgMetadata.LastedMsgTime = time;
            msgMetadata.ApproveStatus = approveStatus;
            msgMetadata.UnReadMsgCount += 1;
            msgMetadataDao.updateGroupInfo(userId, groupId, msgMetadata);

            // 插入审批状态变更的提示消息
            Message ms = new Message();
            ms.UserId = userId;
            ms.fromId = userId;
            ms.GroupId = groupId;
            ms.Type = 101;
            ms.Status = 1;
            ms.CreateTime = time;
            ms.MessageId = msgId;
            ms.MsgContent = content;
            messageDao.insert(ms);

            Intent intent = new Intent(
                    TaskService.ACTION_APPROVE_STATUS_CHANGE);
            intent.putExtra("groupId", groupId);
            intent.putExtra("msgId", msgId);
            intent.putExtra("time", time);
            intent.putExtra("content", content);
            intent.putExtra("creditApplicationStatus", approveStatus);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // 通知消息列表界面更新状态
        Intent approveStatusIntent = new Intent(
                TaskService.ACTION_APPROVE_STATUS_CHANGE_TO_APPLY);
        approveStatusIntent.putExtra("groupId", groupId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                approveStatusIntent);

        notifyUnreadState();
    }

    // 人员变动
    protected void onRemoveUser(JSONObject msgJson) throws JSONException {
        JSONObject body = msgJson.getJSONObject("body");
        int type = body.getInt("type");
        if (type == 104) {// 系统群被移除
            JSONArray toUsers = null;
            int groupType = body.getInt("groupType");
            toUsers = body.getJSONArray("toUsers");
            for (int i = 0; i < toUsers.length(); i++) {
                String ent = toUsers.getString(i);
                if (userId.equals(ent)) {
                    // 获取刚刚所有关联的企业群组和好友群组
                    List<String> groupIds = msgMetadataDao.getGroupIds(userId,
                            groupType);
                    for (String groupId : groupIds) {
                        messageDao.deleteByUserAndGroup(ent, groupId);
                    }
                    msgMetadataDao.deleteByGroupType(ent, groupType);
                    Intent intent = new Intent(TaskService.ACTION_REMOVE_USER);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            intent);
                    break;
                }
            }
        } else if (type == 103) {// 个人群组被移除

            String groupId = body.getString("groupId");
            JSONArray toUsers = null;
            toUsers = body.getJSONArray("toUsers");
            String ent = toUsers.getString(0);
            if (userId.equals(ent)) {
                messageDao.deleteByUserAndGroup(userId, groupId);
                msgMetadataDao.deleteGroup(userId, groupId);
                Intent intent = new Intent(TaskService.ACTION_REMOVE_USER);
                intent.putExtra("groupId", groupId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * 获取单个人群组
     */
    public void getGroups(int skipCount, int readType, int count,
                                 final JsonResultCallback requestHandler) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("skipCount", skipCount);
            msg.put("readType", readType);
            msg.put("count", count);
            sendRequest("chat.chatHandler.getGroups", msg, requestHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取聊天记录
     */
    public void getMsg(String currentGroupId, String lastId, int count,
                              final JsonResultCallback requestHandler) {
        try {
            JSONObject msg0 = new JSONObject();
            msg0.put("groupId", currentGroupId);
            msg0.put("lastMsgId", lastId);
            msg0.put("count", count);
            sendRequest("chat.chatHandler.getMsg", msg0, requestHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroupInfo(String groupId) throws JSONException {
        if (connector != null) {
            JSONObject msg = new JSONObject();
            msg.put("groupId", groupId);
            connector.request("chat.chatHandler.getGroupInfo", msg,
                    new GroupInfoHandler(this));
        }
    }

    private void loadGroupUsers(String groupId) {
        MyApplication.getInstance().getNetManager().get(ApiUrls.getMsgGroupMembersUrl(groupId), 10, new GroupUsersCallback(this, null, GroupUser[].class));
    }

    /**
     * 会话置顶
     */
    public void setTop(JSONObject msg, final JsonResultCallback requestHandler) {
        sendRequest("chat.chatHandler.top", msg, requestHandler);
    }

    /**
     * 会话免打扰
     */
    public void setDisturbed(JSONObject msg, final JsonResultCallback requestHandler) {
        sendRequest("chat.chatHandler.Disturbed", msg, requestHandler);
    }

    /**
     * 发送消息
     */
    public void send(JSONObject msg, final JsonResultCallback requestHandler) {
        sendRequest("chat.chatHandler.send", msg, requestHandler);
    }

    public void sendRequest(String route, JSONObject msg,
                                   final JsonResultCallback requestHandler) {
        if (connector != null && connector.isConnected()) {
            connector.request(route, msg, new MessageResultHandler(this,
                    requestHandler));
        }else{
            requestHandler.onResult(-1,msg);
        }
    }
}
