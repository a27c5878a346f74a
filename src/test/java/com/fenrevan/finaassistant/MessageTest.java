package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.db.message.MsgDB;
import com.fenrevan.finaassistant.common.db.message.dao.MessageDao;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.ui.message.ChatActivity;
import com.fenrevan.finaassistant.ui.message.GroupDetailActivity;
import com.fenrevan.finaassistant.ui.message.UserInfoActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApplyRoutes;
import stubserver.ChatServer;

/** Messages: the chat connection, the message centre, chats, group detail, member info, push notices. */
public class MessageTest extends AppTest {

	private TaskService service;

	/**
	 * Each test has a new app and data folder: the singletons that hold the last test's (the message
	 * store, the local broadcasts with its receivers) start anew.
	 */
	@Before
	public void freshSingletons() throws Exception {
		Field instance = MsgDB.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * The main screen with its chat connection: Robolectric doesn't create a started service, so the
	 * TaskService MainActivity starts is created here and handed to the screens that bind it.
	 */
	private MainActivity connected() throws Exception {
		MainActivity main = loggedIn();
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !TaskService.class.getName().equals(started.getComponent().getClassName()));
		assertTrue("TaskService not started", started != null);
		service = Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TaskService.class),
				service.onBind(started));
		await("chat connection", () -> service.isConnected);
		return main;
	}

	private MainActivity messageCentre() throws Exception {
		MainActivity main = connected();
		ListView menu = (ListView) main.findViewById(R.id.lv_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i).toString().contains("消息中心")) {
				menu.performItemClick(null, i, i);
			}
		}
		await("chats", () -> shows(main, "企业经营贷"));
		return main;
	}

	/** The list (or grid) row showing the text. */
	private static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	private ChatActivity openChat() throws Exception {
		return openChat(messageCentre());
	}

	private ChatActivity openChat(MainActivity main) throws Exception {
		row((ListView) main.findViewById(R.id.lv_msg_lists), "企业经营贷").performClick();
		return follow(main, ChatActivity.class);
	}

	private String userId(String userName) {
		return server.users.get(userName).id;
	}

	private int notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size();
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_chat_content)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	private ChatServer.Msg lastMessage(String groupId) {
		java.util.List<ChatServer.Msg> msgs = server.chat.groups.get(groupId).msgs;
		return msgs.get(msgs.size() - 1);
	}

	@Test
	public void messageCentreListsTheChatsFromTheChatServer() throws Exception {
		MainActivity main = messageCentre();
		assertTrue(server.chat.connects.contains("msg.loanapp.example:3014"));
		assertTrue(server.chat.connects.contains("msg.loanapp.example:3010"));
		ListView list = (ListView) main.findViewById(R.id.lv_msg_lists);
		assertTrue(texts(row(list, "企业经营贷")).contains("收到，正在审核"));
		assertEquals(View.VISIBLE, row(list, "企业经营贷").findViewById(R.id.view_have_new_msg).getVisibility());
		assertEquals(View.GONE, row(list, "企业税金贷").findViewById(R.id.view_have_new_msg).getVisibility());
		click(main, "已读");
		await("read chats", () -> !shows(main, "企业经营贷") && shows(main, "企业税金贷"));
		click(main, "未读");
		await("unread chats", () -> shows(main, "企业经营贷") && !shows(main, "企业税金贷"));
		click(main, "全部");
		server.chat.send("13800000002", "ca-002", "税单已开好");
		await("new message", () -> texts(row(list, "企业税金贷")).contains("税单已开好"));
		assertEquals(View.VISIBLE, row(list, "企业税金贷").findViewById(R.id.view_have_new_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_new_message).getVisibility());
		main.findViewById(R.id.rl_hang).performClick();
		assertEquals(Color.parseColor("#028DCE"), ((TextView) main.findViewById(R.id.tv_hang)).getCurrentTextColor());
		assertEquals(Color.parseColor("#576473"), ((TextView) main.findViewById(R.id.tv_msg)).getCurrentTextColor());
	}

	@Test
	public void longPressPinsOrRemovesAChat() throws Exception {
		MainActivity main = messageCentre();
		ListView list = (ListView) main.findViewById(R.id.lv_msg_lists);
		row(list, "企业税金贷").performLongClick();
		click(main, "置顶");
		await("pinned chat first", () -> texts(list.getChildAt(0)).contains("企业税金贷")
				&& texts(list.getChildAt(0)).contains("置顶"));
		assertEquals("ca-002", server.chat.topGroups.get(userId("13800000001")));
		row(list, "企业经营贷").performLongClick();
		click(main, "删除");
		advance(1000);
		await("chat removed", () -> !shows(main, "企业经营贷") && shows(main, "企业税金贷"));
	}

	@Test
	public void chatShowsHistorySendsAndReceives() throws Exception {
		ChatActivity chat = openChat();
		await("history", () -> shows(chat, "收到，正在审核") && shows(chat, "资料已经上传了") && shows(chat, "李四"));
		assertTrue(shows(chat, "【金融机构】 已发卡/放款"));
		send(chat, "明天补材料");
		await("sent", () -> "明天补材料".equals(lastMessage("ca-001").content));
		assertEquals(userId("13800000001"), lastMessage("ca-001").from);
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_list);
		await("sent state", () -> row(list, "明天补材料").findViewById(R.id.pb_send_load).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(list, "明天补材料").findViewById(R.id.iv_chat_fail).getVisibility());
		assertEquals(0, notifications());

		server.chat.send("13800000002", "ca-001", "好的，等你");
		await("received", () -> shows(chat, "好的，等你"));
		assertEquals(1, notifications());
		row(list, "好的，等你").findViewById(R.id.tv_come_comtent).performLongClick();
		click(chat, "复制");
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("好的，等你", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void refusedMessageIsResent() throws Exception {
		ChatActivity chat = openChat();
		await("history", () -> shows(chat, "收到，正在审核"));
		java.util.List<String> members = server.chat.groups.get("ca-001").members;
		members.remove(userId("13800000001"));
		send(chat, "在吗");
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_list);
		// the failed state is drawn after a delay
		await("failed", () -> {
			advance(100);
			return row(list, "在吗").findViewById(R.id.iv_chat_fail).getVisibility() == View.VISIBLE;
		});
		members.add(userId("13800000001"));
		row(list, "在吗").findViewById(R.id.iv_chat_fail).performClick();
		click(chat, "重发");
		await("resent", () -> "在吗".equals(lastMessage("ca-001").content));
		await("sent state", () -> {
			advance(100);
			return row(list, "在吗").findViewById(R.id.iv_chat_fail).getVisibility() == View.GONE;
		});
		assertEquals(1, server.chat.groups.get("ca-001").msgs.stream().filter(m -> "在吗".equals(m.content)).count());
	}

	private GroupDetailActivity groupDetail() throws Exception {
		ChatActivity chat = openChat();
		chat.findViewById(R.id.iv_chat_header).performClick();
		GroupDetailActivity detail = follow(chat, GroupDetailActivity.class);
		await("members", () -> shows(detail, "张三") && shows(detail, "李四"));
		return detail;
	}

	@Test
	public void groupDetailListsMembersPinsAndSilences() throws Exception {
		GroupDetailActivity detail = groupDetail();
		assertTrue(shows(detail, "企业经营贷"));
		Context context = RuntimeEnvironment.getApplication();
		detail.findViewById(R.id.group_chat_iv_top).performClick();
		await("pinned", () -> "ca-001".equals(PreferenceUtils.getString(context, "MsgCentre", "topGroupId", ""))
				&& detail.findViewById(R.id.group_chat_iv_top).isEnabled());
		assertEquals("ca-001", server.chat.topGroups.get(userId("13800000001")));
		detail.findViewById(R.id.group_chat_iv_disturb).performClick();
		await("silenced", () -> PreferenceUtils.getBoolean(context, "MsgCentre", "isDisturbed", false));
		assertEquals(Boolean.TRUE, server.chat.disturbed.get(userId("13800000001")));
		server.chat.send("13800000002", "ca-001", "有空回电话");
		await("received", () -> new MessageDao(context).findByUserAndStatus(userId("13800000001"), 1).size() == 3);
		assertEquals(0, notifications());
	}

	@Test
	public void memberInfoCallsTheMember() throws Exception {
		GroupDetailActivity detail = groupDetail();
		GridView grid = (GridView) detail.findViewById(R.id.group_chat_gv_members);
		row(grid, "李四").performClick();
		UserInfoActivity info = follow(detail, UserInfoActivity.class);
		await("member", () -> shows(info, "13800000002"));
		assertTrue(shows(info, "李四"));
		click(info, "拨打电话");
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		row(grid, "张三").performClick();
		UserInfoActivity own = follow(detail, UserInfoActivity.class);
		await("own info", () -> shows(own, "13800000001"));
		assertFalse(shows(own, "拨打电话"));
	}

	@Test
	public void chatReopensFromTheLocalStoreWhenOffline() throws Exception {
		MainActivity main = messageCentre();
		ChatActivity chat = openChat(main);
		await("history", () -> shows(chat, "收到，正在审核"));
		await("read", () -> server.chat.unread(userId("13800000001"), server.chat.groups.get("ca-001")) == 0);
		server.chat.stop();
		await("offline", () -> !service.isConnected && shows(main, "消息服务器未连接"));
		ListView list = (ListView) main.findViewById(R.id.lv_msg_lists);
		assertEquals(View.GONE, row(list, "企业经营贷").findViewById(R.id.view_have_new_msg).getVisibility());
		ChatActivity again = openChat(main);
		await("local history", () -> shows(again, "收到，正在审核") && shows(again, "资料已经上传了"));
		assertTrue(shows(again, "网络连接失败，消息无法收发"));
	}

	@Test
	public void messagesSentWhileTheAppWasClosedComeWhenItConnectsAgain() throws Exception {
		ChatActivity chat = openChat();
		await("history", () -> shows(chat, "收到，正在审核"));
		// The app closes: its service and chat connection end; a message comes meanwhile.
		service.onDestroy();
		server.chat.send("13800000002", "ca-001", "合同明天寄出");
		// and the other application moves on.
		server.chat.approveStatusChanged("ca-002", 5, "授信审核中");
		connected();
		await("the message", () -> shows(chat, "合同明天寄出"));
		Context context = RuntimeEnvironment.getApplication();
		MessageDao messages = new MessageDao(context);
		assertEquals(1, messages.findByUserAndStatus(userId("13800000001"), 1).stream()
				.filter(m -> "合同明天寄出".equals(m.MsgContent)).count());
		await("the status change", () -> messages.findByUserAndStatus(userId("13800000001"), 1).stream()
				.anyMatch(m -> m.Type == 101 && "ca-002".equals(m.GroupId) && "授信审核中".equals(m.MsgContent)));
	}

	@Test
	public void cancellingTheApplicationIsToldInItsChat() throws Exception {
		MainActivity main = messageCentre();
		row((ListView) main.findViewById(R.id.lv_msg_lists), "企业税金贷").performClick();
		ChatActivity chat = follow(main, ChatActivity.class);
		await("history", () -> shows(chat, "请补充营业执照"));
		server.routes(ApplyRoutes.class).applications.get("ca-002").addProperty("ApproveStatus", 0);
		ApplyDetailActivity detail = detail(main, 0);
		detail.findViewById(R.id.tv_apply_detail_cancel).performClick();
		click(detail, "确定");
		await("told", () -> shows(chat, "【网络公司】 已作废") && shows(chat, "已作废"));
	}

	@Test
	public void pushedMessageBecomesANoticeForASavedAccount() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new RYPushReceiver().onMessage(context, "{\"customContent\":\"您的申请已通过\"}", null);
		assertEquals(0, notifications());
		loggedInBefore("13800000001", "secret1");
		new RYPushReceiver().onMessage(context, "{\"customContent\":\"您的申请已通过\"}", null);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("您的申请已通过", shadowOf(notice).getContentText());
	}
}
