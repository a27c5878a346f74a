/*
 * Shows one group's chat and keeps it in step with local storage, the bound TaskService and the
 * network. onCreate reads the group and user from the launching intent and preferences, binds
 * TaskService, and registers for local broadcasts. Stored messages are added at the front of
 * chats, live ones at the end, and ChatAdapter renders that list. Outgoing text is saved, shown as
 * pending, sent through the service and then marked sent or failed. chatsByClientId, userInfoCache
 * and pendingUserIds link these paths, so a server echo updates its bubble in place and each
 * sender's profile is fetched at most once while a request is pending.
 */
package com.fenrevan.finaassistant.ui.message;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.CreditApplyProgressActivity;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.db.message.dao.MessageDao;
import com.fenrevan.finaassistant.common.db.message.dao.MsgMetadataDao;
import com.fenrevan.finaassistant.common.db.message.dao.UserDao;
import com.fenrevan.finaassistant.common.db.message.model.Message;
import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;
import com.fenrevan.finaassistant.common.db.message.model.User;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.common.third.refresh.RefreshLayout;
import com.fenrevan.finaassistant.ui.message.adapter.ChatAdapter;
import com.fenrevan.finaassistant.ui.message.entity.Chat;
import com.fenrevan.finaassistant.ui.message.entity.Employee;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view registered in bindListeners and dispatches on the view
 * id.
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

	private static final String GET_REQUEST_TAG = "ChatActivity.GET";
	private static final String TAG = "ChatActivity";
	/**
	 * Batch size for local and server history fetches, and the unread count above which the unread
	 * banner appears.
	 */
	public static final int PAGE_SIZE = 12;
	private View rootView;
	public ListView chatList;
	private ImageView backView;
	private TextView nameView, companyView;
	TextView stateView;
	private View headerView;
	private RelativeLayout rootLayout;
	private Button sendButton;
	EditText contentInput;
	RefreshLayout refreshLayout;
	View unreadLayout, failNetView;
	private TextView unreadText;
	UserDao userDao;
	MessageDao messageDao;
	MsgMetadataDao msgMetadataDao;
	/**
	 * Chat.type values; type 1 is a user text message and is the only type that gets a name, an
	 * avatar and a side (own or other).
	 */
	public static final int NORMAL_MSG_TYPE = 0;
	public static final int SYSTEM_MSG_TYPE = 101;
	String currentUserId;
	/**
	 * Ordered oldest first: history is inserted at index 0 and live or sent messages are appended,
	 * so the last element is always the newest.
	 */
	public List<Chat> chats = new ArrayList<Chat>();
	/**
	 * Maps the clientMsgId created in sendTextMessage to its bubble, so the server's echo of that
	 * id updates the existing bubble instead of adding a duplicate.
	 */
	public HashMap<String, Chat> chatsByClientId = new HashMap<String, Chat>();
	/**
	 * Each value is a two-element array holding the person's name at index 0 and the avatar at
	 * index 1.
	 */
	public HashMap<String, String[]> userInfoCache = new HashMap<String, String[]>();
	/**
	 * Used as a set; every value put here is null. A key means an employee info request was
	 * already issued, so the same user is not requested again.
	 */
	public HashMap<String, String> pendingUserIds = new HashMap<String, String>();
	private String sessionId;
	public ChatAdapter chatAdapter;
	public String groupId;
	int unreadCount;
	private String title;
	TaskService taskService;
	private String approveStatus;

	private JsonCallback<Employee[]> employeeCallback = new ChatMemberInfoCallback(this, this, Employee[].class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so the root view can be kept for the layout change listener added in
		// bindListeners.
		rootView = LayoutInflater.from(this).inflate(R.layout.ac_chat, null);
		setContentView(rootView);
		// findViews must run before initData, which writes into nameView, companyView and
		// stateView and reads nothing until the views exist.
		findViews();
		initData();
		bindListeners();
		registerReceivers();
	}

	private void registerReceivers() {
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("com.fenrevan.rh_app.msg.new.message");
		msgFilter.addAction("com.fenrevan.rh_app.msg.history.message");
		msgFilter.addAction("com.fenrevan.rh_app.action.msg.server.comm");
		msgFilter.addAction("com.fenrevan.rh_app.msg.approve.status.change");
		msgFilter.addAction("com.fenrevan.rh_app.msg.remove.user");
		msgFilter.addAction("com.fenrevan.rh_app.msg.add.user");
		// Registered with the local broadcast manager, so only broadcasts sent inside this app
		// process arrive; onDestroy unregisters the same receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, msgFilter);
	}

	private void findViews() {
		chatList = (ListView) findViewById(R.id.lv_chat_list);
		contentInput = (EditText) findViewById(R.id.et_chat_content);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_chat_root);
		backView = (ImageView) findViewById(R.id.iv_chat_back);
		headerView = findViewById(R.id.iv_chat_header);
		sendButton = (Button) findViewById(R.id.btn_send);
		nameView = (TextView) findViewById(R.id.tv_chat_name);
		companyView = (TextView) findViewById(R.id.tv_chat_company);
		stateView = (TextView) findViewById(R.id.tv_chat_state);
		unreadLayout = findViewById(R.id.ll_chat_unread);
		unreadText = (TextView) findViewById(R.id.tv_chat_unread);
		refreshLayout = (RefreshLayout) findViewById(R.id.layout_refresh);
		failNetView = findViewById(R.id.tv_chat_failnet);
		chatAdapter = new ChatAdapter(this, chats);
		chatList.setAdapter(chatAdapter);
	}

	private BroadcastReceiver msgReceiver = new ChatBroadcastReceiver(this);

	/**
	 * Missing Data bundles and messages for other groups are dropped. A known clientMsgId only
	 * refreshes time and content, since the bubble already exists; anything else becomes a new
	 * bubble at the bottom, marked sent.
	 */
	void handleNewMessage(Intent intent) {
		Bundle msgData = intent.getBundleExtra("Data");
		if (msgData == null) {
			return;
		}
		String toGroupId = msgData.getString("groupId");
		int type = msgData.getInt("type");
		String fromId = msgData.getString("fromId");
		String msgId = msgData.getString("msgId");
		String content = msgData.getString("content");
		String time = msgData.getString("time");
		String clientMsgId = msgData.getString("clientMsgId");
		if (!toGroupId.equals(groupId)) {
			return;
		}
		if (chatsByClientId.containsKey(clientMsgId)) {
			// 发送后直接收到回执
			Chat chat = chatsByClientId.get(clientMsgId);
			chat.time = time;
			chat.content = content;
			chatAdapter.notifyDataSetChanged();
		} else {
			Chat chat = new Chat();
			chat.clientMsgId = clientMsgId;
			chat.content = content;
			chat.sendState = 1;
			chat.msgId = msgId;
			chat.time = time;
			chat.type = type;
			chat.userId = fromId;
			// MsgsType 1 puts the bubble on the user's own side, 0 on the other side, 2 styles it
			// as a system notice; type 0 keeps the Chat default.
			switch (type) {
			case NORMAL_MSG_TYPE:
				break;
			case 1:
				if (currentUserId.equals(fromId)) {
					chat.MsgsType = 1;
				} else {
					chat.MsgsType = 0;
				}
				// Lookup order is memory cache, then the database, then one network request; a
				// database hit also fills the cache for later messages.
				if (userInfoCache.containsKey(chat.userId)) {
					chat.name = userInfoCache.get(chat.userId)[0];
					chat.icon = userInfoCache.get(chat.userId)[1];
				} else {
					User user = userDao.findByUserId(chat.userId);
					if (user == null) {
						if (!pendingUserIds.containsKey(chat.userId)) {
							pendingUserIds.put(chat.userId, null);
							requestEmployeeInfo(chat.userId);
						}
					} else {
						chat.name = user.PersonName;
						chat.icon = user.Avatar;
						userInfoCache.put(chat.userId, new String[] { user.PersonName, user.Avatar });
					}
				}
				break;
			case SYSTEM_MSG_TYPE:
				chat.MsgsType = 2;
				break;
			}
			// A date separator appears when this message falls on another day than the current
			// newest bubble; the very first bubble always gets one.
			if (chats.size() > 0) {
				chat.isShowSpliteTime = isDifferentDay(chat.time, chats.get(chats.size() - 1).time);
			} else {
				chat.isShowSpliteTime = true;
			}
			chats.add(chat);
			chatAdapter.notifyDataSetChanged();
			// Jumps to the newly added bubble at the bottom.
			chatList.setSelection(chatList.getCount() - 1);
		}
		// 标记已读
		if (!currentUserId.equals(fromId) && taskService != null) {
			try {
				taskService.markRead(toGroupId, msgId, time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private ServiceConnection serviceConnection = new ChatServiceConnection(this);

	private void initData() {
		userDao = new UserDao(this);
		messageDao = new MessageDao(this);
		msgMetadataDao = new MsgMetadataDao(this);
		groupId = getIntent().getStringExtra("groupId");
		title = getIntent().getStringExtra("title");
		String companyName = getIntent().getStringExtra("companyName");
		approveStatus = getIntent().getStringExtra("ApproveStatus");
		unreadCount = getIntent().getIntExtra("UnReadMsgCount", 0);
		currentUserId = PreferenceUtils.getString(this, "UserInfo", "USERID", "");
		sessionId = PreferenceUtils.getString(this, "MsgCentre", "sessionId", "");
		nameView.setText(StringUtils.isEmpty(title) ? "" : title);
		companyView.setText(StringUtils.isEmpty(companyName) ? "" : companyName);
		stateView.setText(StringUtils.isEmpty(approveStatus) ? "" : FormatUtils.getStatusText(Integer.parseInt(approveStatus)));
		// Caches the current user's name and avatar for their outgoing bubbles, or requests them
		// if the database has no entry.
		User user = userDao.findByUserId(currentUserId);
		if (user == null) {
			pendingUserIds.put(currentUserId, null);
			requestEmployeeInfo(currentUserId);
		} else {
			String[] userInfo = new String[] { user.PersonName, user.Avatar };
			userInfoCache.put(currentUserId, userInfo);
		}
		Intent startSrv = new Intent(this, TaskService.class);
		// Binding completes later through serviceConnection; until taskService is assigned, the
		// methods below that check it skip service calls.
		bindService(startSrv, serviceConnection, Service.BIND_AUTO_CREATE);
	}

	/**
	 * With unread messages, clears the group's unread count, rebroadcasts the badge and list
	 * state, and loads at least all unread messages. For example, 5 unread loads 12, 30 unread
	 * shows the banner with the count and loads 30, and 150 unread is capped to 100 with the
	 * generic banner text.
	 */
	final void loadInitialMessages() {
		List<Message> messages = null;
		if (unreadCount > 0) {
			MsgMetadata group = msgMetadataDao.findByUserAndGroup(currentUserId, groupId);
			if (group != null) {
				try {
					taskService.markRead(groupId, group.LastedMsgId, group.LastedMsgTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				group.UnReadMsgCount = 0;
				msgMetadataDao.updateGroupInfo(currentUserId, groupId, group);
				// 消息角标更新
				boolean haveNew = msgMetadataDao.hasUnread(currentUserId);
				Intent intent = new Intent("com.fenrevan.rh_app.msg.do.have.unread.msg");
				intent.putExtra("haveNewMessage", haveNew);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				// 消息标志未读处理
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fenrevan.rh_app.msg.update.lists"));
			}

			if (unreadCount <= PAGE_SIZE) {
				messages = messageDao.findRecentByGroup(currentUserId, groupId, PAGE_SIZE, 0);
			} else {
				unreadLayout.setVisibility(View.VISIBLE);
				if (unreadCount > 99) {
					unreadCount = 100;
					unreadText.setText("\u60a8\u6709\u591a\u6761\u672a\u8bfb\u6d88\u606f");
				} else {
					unreadText.setText("\u60a8\u6709" + unreadCount + "\u6761\u672a\u8bfb\u6d88\u606f");
				}
				messages = messageDao.findRecentByGroup(currentUserId, groupId, unreadCount, 0);
			}
		} else {
			messages = messageDao.findRecentByGroup(currentUserId, groupId, PAGE_SIZE, 0);
		}
		// An empty result falls through to loadMoreHistory inside prependMessages.
		prependMessages(messages);
	}

	/**
	 * Expects messages newest first: each one is inserted at index 0, so the last element ends up
	 * on top. Each bubble's separator compares it with the next older message in the batch, and
	 * the oldest always shows one. The previous top bubble is re-checked against the newest
	 * inserted message, because it now has an older neighbour.
	 */
	public void prependMessages(List<Message> messages) {
		if (messages != null && messages.size() > 0) {
			Message message = null;
			Chat chat = null;
			Message firPosMessage = null;// 列表中第一条要插入的消息
			for (int i = 0; i < messages.size(); i++) {
				message = messages.get(i);
				chat = new Chat();
				chat.content = message.MsgContent;
				chat.msgId = message.MessageId;
				chat.time = message.CreateTime;
				chat.clientMsgId = message.ClientMsgId;
				chat.type = message.Type;
				chat.userId = message.fromId;
				switch (message.Type) {
				case NORMAL_MSG_TYPE:
					break;
				case 1:
					if (message.fromId.equals(currentUserId)) {
						chat.MsgsType = 1;
						chat.sendState = message.Status;
					} else {
						chat.MsgsType = 0;
					}
					if (userInfoCache.containsKey(chat.userId)) {
						chat.name = userInfoCache.get(chat.userId)[0];
						chat.icon = userInfoCache.get(chat.userId)[1];
					} else {
						User user = userDao.findByUserId(chat.userId);
						if (user == null) {
							if (!pendingUserIds.containsKey(chat.userId)) {
								pendingUserIds.put(chat.userId, null);
								requestEmployeeInfo(chat.userId);
							}
						} else {
							chat.name = user.PersonName;
							chat.icon = user.Avatar;
							userInfoCache.put(chat.userId, new String[] { user.PersonName, user.Avatar });
						}
					}
					break;
				case SYSTEM_MSG_TYPE:
					chat.MsgsType = 2;
					break;
				}
				firPosMessage = message;
				if (i == 0 && chats.size() > 0) {
					Chat firstChat = chats.get(0);
					firstChat.isShowSpliteTime = isDifferentDay(firstChat.time, chat.time);
				}
				if (i + 1 < messages.size()) {
					// 非当前组最后一条消息
					chat.isShowSpliteTime = isDifferentDay(chat.time, messages.get(i + 1).CreateTime);
				} else {
					// 当前组最后一条消息
					chat.isShowSpliteTime = true;
				}
				chats.add(0, chat);
			}
			chatAdapter.notifyDataSetChanged();
			if (firPosMessage != null) {
				// After n insertions the newest inserted message sits at position n-1, so the view
				// stays just above where the previous top bubble was.
				chatList.setSelection(messages.size() - 1);
			}
		} else {
			// fetch messages
			loadMoreHistory();
		}
	}

	/**
	 * 过滤已收到的新消息
	 */
	void filterNewMessages(List<Message> messages) {
		// The refresh spinner stops first whatever the outcome. Each fetched message whose
		// MessageId is already on screen is dropped; if nothing new is left, the next older page
		// is requested.
		refreshLayout.refreshComplete();
		List<Message> removedMsgs = new ArrayList<Message>();
		for (Message message : messages) {
			for (Chat chat : chats) {
				if (message.MessageId.equals(chat.msgId)) {
					removedMsgs.add(message);
				}
			}
		}
		messages.removeAll(removedMsgs);
		if (messages.size() > 0) {
			prependMessages(messages);
		} else {
			loadMoreHistory();
		}
	}

	/**
	 * Uses the msgId of the oldest bubble that has one as the anchor, skipping local bubbles not
	 * yet acknowledged; with no such bubble the anchor is empty. Without a bound service the
	 * spinner is simply stopped.
	 */
	private void loadMoreHistory() {
		String startToMsgId = "";
		if (chats.size() > 0) {
			for (Chat chat : chats) {
				if (!TextUtils.isEmpty(chat.msgId)) {
					startToMsgId = chat.msgId;
					break;
				}
			}
		}
		if (taskService != null) {
			taskService.getMsg(groupId, startToMsgId, PAGE_SIZE, new FetchMessagesCallback(this));
		} else {
			refreshLayout.refreshComplete();
		}
	}

	/**
	 * 两条消息日期不在一天
	 */
	private boolean isDifferentDay(String time1, String time2) {
		// Compares the first ten characters, which in the format written by formatNowUtc are year,
		// month and day. Times that are empty or ten characters or shorter count as different
		// days, so a separator is shown.
		if (StringUtils.isNotEmpty(time1) && time1.length() > 10 && StringUtils.isNotEmpty(time2) && time2.length() > 10) {
			if (time1.substring(0, 10).equals(time2.substring(0, 10))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat_back:
			this.finish();
			break;
		case R.id.iv_chat_header:
			Intent intent = new Intent(this, GroupDetailActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		case R.id.tv_chat_state:
			// The progress screen opens only when the intent carried an approval status.
			if (StringUtils.isNotEmpty(approveStatus)) {
				Intent tasksIntent = new Intent(this, CreditApplyProgressActivity.class);
				tasksIntent.putExtra("isMsgCentre", true);
				tasksIntent.putExtra("ApproveStatus", approveStatus);
				startActivity(tasksIntent);
			}
			break;
		case R.id.btn_send:
			// 发文字
			String content = contentInput.getText().toString().trim();
			// Whitespace-only input is ignored, and the field is cleared before sending so the
			// text cannot be sent twice.
			if (content != null && content.length() > 0) {
				contentInput.setText("");
				sendTextMessage(content, 1);
			}
			break;
		case R.id.ll_chat_unread:
			// 回到底部
			unreadCount = 0;
			ObjectAnimator xAnim2 = ObjectAnimator.ofFloat(unreadLayout, "translationX", new float[] { 0, unreadLayout.getWidth() });
			xAnim2.setDuration(500).start();
			chatList.smoothScrollToPositionFromTop(0, 0, 500);
			break;
		default:
			break;
		}
	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
		unreadLayout.setOnClickListener(this);
		headerView.setOnClickListener(this);
		backView.setOnClickListener(this);
		stateView.setOnClickListener(this);
		refreshLayout.setPtrHandler(new ChatRefreshListener(this));
		chatList.setOnScrollListener(new ChatScrollListener(this));
		chatList.setOnTouchListener(new ChatTouchListener(this));
		rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
		contentInput.addTextChangedListener(new LineLimitTextWatcher(this));
	}

	public void sendTextMessage(String content, int type) {
		// 发送消息
		String clientMsgId = System.currentTimeMillis() + "-" + sessionId;
		Chat newChat = new Chat();
		// Only type 1 sets MsgsType; other types keep the Chat default.
		switch (type) {
		case 1:
			newChat.MsgsType = 1;
			break;
		}
		// 0 marks the bubble as pending; onSendSuccess sets 1 and onSendFailed sets -1.
		newChat.sendState = 0;
		if (userInfoCache.containsKey(currentUserId)) {
			newChat.name = userInfoCache.get(currentUserId)[0];
			newChat.icon = userInfoCache.get(currentUserId)[1];
		} else {
			User user = userDao.findByUserId(currentUserId);
			if (user == null) {
				if (!pendingUserIds.containsKey(currentUserId)) {
					pendingUserIds.put(currentUserId, null);
					requestEmployeeInfo(currentUserId);
				}
			} else {
				newChat.name = user.PersonName;
				newChat.icon = user.Avatar;
				userInfoCache.put(currentUserId, new String[] { user.PersonName, user.Avatar });
			}
		}
		newChat.content = content;
		newChat.type = type;
		newChat.clientMsgId = clientMsgId;
		newChat.userId = currentUserId;
		// Registered before the send, so an echo broadcast that arrives quickly still finds this
		// bubble.
		chatsByClientId.put(clientMsgId, newChat);
		newChat.time = formatNowUtc();
		if (chats.size() > 0) {
			// Compared with the newest bubble at this moment, because the new one is added to
			// chats only later through uiHandler.
			newChat.isShowSpliteTime = isDifferentDay(newChat.time, chats.get(chats.size() - 1).time);
		} else {
			newChat.isShowSpliteTime = true;
		}
		Message message = new Message(currentUserId, currentUserId, "", groupId, content, newChat.time, clientMsgId, type, -1);
		// Saved locally before the network call, so the message stays stored even if sending
		// fails.
		messageDao.insert(message);
		uiHandler.post(new AddChatRunnable(this, newChat));
		// 发网络
		sendToServer(newChat, type, false);
	}

	/**
	 * A new formatter is built per call, which avoids sharing one SimpleDateFormat across threads;
	 * output is UTC with milliseconds and a literal Z.
	 */
	private String formatNowUtc() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String time = sdf.format(new Date());
		return time;
	}

	/**
	 * A resend (isOldMessage) goes out under a fresh clientMsgId, while the chat keeps its old one
	 * for the database delete in onSendSuccess. If the service is not bound nothing is sent and
	 * the chat keeps its current state.
	 */
	public void sendToServer(Chat chat, int type, boolean isOldMessage) {
		JSONObject params = new JSONObject();
		try {
			params.put("toGroupId", groupId);
			params.put("content", chat.content);
			if (isOldMessage) {
				params.put("clientMsgId", System.currentTimeMillis() + "-" + sessionId);
			} else {
				params.put("clientMsgId", chat.clientMsgId);
			}
			params.put("type", type);
			if (taskService != null) {
				taskService.send(params, new SendMessageCallback(this, chat, isOldMessage));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a resend, the stored row under the old clientMsgId is deleted and the old bubble is
	 * removed after 10 ms; a first send only needs the list refreshed with its new state and
	 * msgId.
	 */
	final void onSendSuccess(Chat chat, String msgId, boolean isOldMessage, String receiptTime) {
		chat.sendState = 1;
		chat.msgId = msgId;
		if (isOldMessage) {
			messageDao.deleteByUserAndClientMsgId(currentUserId, chat.clientMsgId);
		}
		if (isOldMessage) {
			uiHandler.postDelayed(new RemoveChatRunnable(this, chat), 10);
		} else {
			uiHandler.post(new ChatListRefreshRunnable(this));
		}
	}

	/**
	 * The list is refreshed after 100 ms to show the failed state. Only a first send updates its
	 * stored row with an empty id and status -1, keeping its time.
	 */
	void onSendFailed(Chat chat, boolean isOldMessage) {
		chat.sendState = -1;
		uiHandler.postDelayed(new ChatListRefreshTask(this), 100);
		if (!isOldMessage) {
			messageDao.updateMessageIdStatusAndTime(currentUserId, chat.clientMsgId, "", -1, chat.time);
		}
	}

	/**
	 * Chat list changes from sending and send results are posted through this handler.
	 */
	public Handler uiHandler = new ChatMessageHandler(this);

	@Override
	protected void onDestroy() {
		// Stores the newest bubble as the group's latest and last-read message, so the group list
		// can show it after the rebroadcast.
		if (chats.size() > 0) {
			Chat newestChat = chats.get(chats.size() - 1);
			MsgMetadata oldGroupInfo = msgMetadataDao.findByUserAndGroup(currentUserId, groupId);
			if (oldGroupInfo != null) {
				oldGroupInfo.LastedMsgContent = newestChat.content;
				oldGroupInfo.LastedMsgTime = newestChat.time;
				oldGroupInfo.LastedMsgId = newestChat.msgId;
				oldGroupInfo.LastedReadMsgId = newestChat.msgId;
				oldGroupInfo.LastedReadTime = newestChat.time;
				msgMetadataDao.updateGroupInfo(currentUserId, groupId, oldGroupInfo);
			}
			// 列表更新
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fenrevan.rh_app.msg.update.lists"));
		}
		// 取消Http请求
		requestManager.cancel(GET_REQUEST_TAG);
		if (taskService != null) {
			taskService.currentGroupId = null;// 关联群组控制未读消息数
		}
		// Unbinding and unregistering happen before super.onDestroy, paired with the bind in
		// initData and the registration in registerReceivers.
		unbindService(serviceConnection);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	private void requestEmployeeInfo(String userId) {
		ApiUrls apiUrls = null;
		// Every lookup is scoped to this group; the result goes to the shared employeeCallback.
		String requestUrl = apiUrls.getViewUserPersonsUrl(groupId, userId);
		requestManager.get(requestUrl, GET_REQUEST_TAG, employeeCallback);
	}

	final void startHistoryThread() {
		// Runs LoadLocalMessagesRunnable on a new thread instead of the calling thread.
		new Thread(new LoadLocalMessagesRunnable(this)).start();
	}

	/**
	 * Replaces the message list with a centred prompt and disables the input and send button.
	 * Nothing here puts refreshLayout back, so the chat stays closed until the screen is
	 * recreated.
	 */
	final void showRemovedFromGroupPrompt() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_prompt_empty, null);
		view.setVisibility(View.VISIBLE);
		TextView tvPromptText = (TextView) view.findViewById(R.id.tv_prompt_empty_text);
		tvPromptText.setText("\u62b1\u6b49\uff01\u60a8\u5df2\u7ecf\u88ab\u79fb\u9664\u672c\u7ec4\u7fa4\u804a");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#f0f3f5"));
		rootLayout.removeView(refreshLayout);
		rootLayout.addView(view);
		sendButton.setEnabled(false);
		contentInput.setEnabled(false);
		sendButton.setTextColor(Color.parseColor("#808080"));
	}

}
