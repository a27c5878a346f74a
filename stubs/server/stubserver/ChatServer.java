package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's chat servers (the pomelo gate msg.*.example:3014 and the connector it
 * names): a plain TCP server on a local port that speaks the io.socket stand-in's line protocol
 * (one JSON frame a line; a "message" frame's data is a pomelo request {"id","route","body"}, the
 * reply {"id","body"}, a push {"route","body"}). Clients reach it as a tunnel: "CONNECT host:port",
 * answered 200; then port 3014 is the gate and any other port the connector. The connector logs a
 * user in by the Token cookie of the app's login (the user's id), keeps the chat groups with their
 * members, messages, read state, the pinned group and do-not-disturb, and pushes each message
 * sent to a group to every member connected, the sender included; a user who logs in again gets
 * the messages and status changes sent since the last one the app has (lastMsgTime), and a group is
 * told when its application's status changes.
 */
public class ChatServer {

	public static final int GATE_PORT = 3014;
	public static final String CONNECTOR_HOST = "msg.loanapp.example";
	public static final int CONNECTOR_PORT = 3010;

	/** A chat group: the group chat of an application. */
	public static final class Group {
		public final String groupId;
		public String groupName;
		public String companyName;
		public int approveStatus;
		public int groupType = 1;
		public final String createTime;
		/** Member user ids. */
		public final List<String> members = Collections.synchronizedList(new ArrayList<String>());
		public final List<Msg> msgs = Collections.synchronizedList(new ArrayList<Msg>());

		Group(String groupId, String groupName, String companyName, int approveStatus, String createTime) {
			this.groupId = groupId;
			this.groupName = groupName;
			this.companyName = companyName;
			this.approveStatus = approveStatus;
			this.createTime = createTime;
		}
	}

	/** A message of a group. */
	public static final class Msg {
		public final String id;
		public final String from;
		public final String groupId;
		public final String content;
		public final String time;
		public final String clientMsgId;
		public final int type;
		/** A status change's (type 101) new status. */
		public int approveStatus;

		Msg(String id, String from, String groupId, String content, String time, String clientMsgId, int type) {
			this.id = id;
			this.from = from;
			this.groupId = groupId;
			this.content = content;
			this.time = time;
			this.clientMsgId = clientMsgId;
			this.type = type;
		}

		JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject().put("_id", id).put("type", type).put("from", from).put("toGroupId", groupId)
					.put("content", content).put("time", time).put("clientMsgId", clientMsgId);
			// A status change also carries the body of its push, which the app's history reads.
			return type != 101 ? json : json.put("body", new JSONObject().put("_id", id).put("groupId", groupId)
					.put("approveStatus", approveStatus).put("content", content).put("time", time));
		}
	}

	private final StubServer server;
	private ServerSocket socket;
	private final List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());
	public final Map<String, Group> groups = Collections.synchronizedMap(new LinkedHashMap<String, Group>());
	/** user id -> group id -> id of the last message the user read. */
	private final Map<String, Map<String, String>> reads = new HashMap<String, Map<String, String>>();
	/** user id -> pinned group id. */
	public final Map<String, String> topGroups = Collections.synchronizedMap(new HashMap<String, String>());
	/** user id -> do-not-disturb. */
	public final Map<String, Boolean> disturbed = Collections.synchronizedMap(new HashMap<String, Boolean>());
	/** user id -> the push channel id the app wrote. */
	public final Map<String, String> clientInfo = Collections.synchronizedMap(new HashMap<String, String>());
	/** The addresses clients asked to reach ("host:port"), oldest first. */
	public final List<String> connects = Collections.synchronizedList(new ArrayList<String>());
	private int lastMsgId;

	ChatServer(StubServer server) {
		this.server = server;
	}

	/** Starts on a local port, seeds the groups and points the io.socket stand-in at it. */
	void start() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		seed();
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Session session = new Session(socket.accept());
						sessions.add(session);
						Thread t = new Thread(session, "ChatServer session");
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "ChatServer");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("socketio.proxyHost", "127.0.0.1");
		System.setProperty("socketio.proxyPort", String.valueOf(socket.getLocalPort()));
	}

	public void stop() throws IOException {
		socket.close();
		synchronized (sessions) {
			for (Session session : sessions) {
				session.close();
			}
		}
	}

	/**
	 * The group chats of the test user's applications (ApplyRoutes' ca-001 and ca-002) with a second
	 * user: the first's last message, the second user's, is unread.
	 */
	private void seed() {
		StubServer.User zhang = server.users.get("13800000001");
		StubServer.User li = server.users.get("13800000002");
		Group group = new Group("ca-001", "企业经营贷", "北京张三商贸有限公司", 7, "2024-05-06T01:00:00.000Z");
		group.members.add(zhang.id);
		group.members.add(li.id);
		groups.put(group.groupId, group);
		group.msgs.add(new Msg(nextId(), zhang.id, group.groupId, "资料已经上传了", "2024-05-06T01:10:00.000Z",
				"1-seed", 1));
		group.msgs.add(new Msg(nextId(), li.id, group.groupId, "收到，正在审核", "2024-05-06T01:20:00.000Z", "2-seed",
				1));
		read(zhang.id, group.groupId, group.msgs.get(0).id);
		Group other = new Group("ca-002", "企业税金贷", "张三科技有限公司", 4, "2024-05-05T01:00:00.000Z");
		other.members.add(zhang.id);
		other.members.add(li.id);
		groups.put(other.groupId, other);
		other.msgs.add(new Msg(nextId(), zhang.id, other.groupId, "请补充营业执照", "2024-05-05T02:00:00.000Z",
				"3-seed", 1));
		read(zhang.id, other.groupId, other.msgs.get(0).id);
	}

	private synchronized String nextId() {
		return String.format("%024x", ++lastMsgId);
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	public StubServer.User user(String userId) {
		synchronized (server.users) {
			for (StubServer.User user : server.users.values()) {
				if (user.id.equals(userId)) {
					return user;
				}
			}
		}
		return null;
	}

	private synchronized void read(String userId, String groupId, String msgId) {
		Map<String, String> byGroup = reads.get(userId);
		if (byGroup == null) {
			byGroup = new HashMap<String, String>();
			reads.put(userId, byGroup);
		}
		byGroup.put(groupId, msgId);
	}

	/** The messages of others after the last one the user read. */
	public synchronized int unread(String userId, Group group) {
		Map<String, String> byGroup = reads.get(userId);
		String lastRead = byGroup == null ? null : byGroup.get(group.groupId);
		int count = 0;
		synchronized (group.msgs) {
			for (Msg msg : group.msgs) {
				if (msg.id.equals(lastRead)) {
					count = 0;
				} else if (!userId.equals(msg.from)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * A user sends a text to a group: kept, then pushed (onChat) to every member connected. Null when
	 * the user is not a member.
	 */
	public Msg send(String userId, String groupId, String content, String clientMsgId, int type) {
		Group group = groups.get(groupId);
		if (group == null || !group.members.contains(userId)) {
			return null;
		}
		Msg msg = new Msg(nextId(), userId, groupId, content, now(), clientMsgId, type);
		group.msgs.add(msg);
		read(userId, groupId, msg.id);
		try {
			push(group, new JSONObject().put("route", "onChat").put("body", msg.toJson()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return msg;
	}

	/** Another user (by user name) sends a text message to a group, as that user's app would. */
	public Msg send(String userName, String groupId, String content) {
		return send(server.users.get(userName).id, groupId, content, System.currentTimeMillis() + "-" + userName, 1);
	}

	private void push(Group group, JSONObject message) {
		synchronized (sessions) {
			for (Session session : sessions) {
				if (session.userId != null && group.members.contains(session.userId)) {
					session.write(message);
				}
			}
		}
	}

	/**
	 * The server changed the status of an application: its group (if it has one) keeps the change
	 * in its history (type 101) and is told (onApproveStatusChanged), with the change's name as the notice.
	 */
	public void approveStatusChanged(String groupId, int approveStatus, String content) {
		Group group = groups.get(groupId);
		if (group == null) {
			return;
		}
		group.approveStatus = approveStatus;
		Msg msg = new Msg(nextId(), null, groupId, content, now(), null, 101);
		msg.approveStatus = approveStatus;
		group.msgs.add(msg);
		try {
			push(group, new JSONObject().put("route", "onApproveStatusChanged").put("body", msg.toJson().get("body")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The messages (and status changes) of the user's groups sent after the time (onChatHistory),
	 * oldest first; none without a time.
	 */
	private void history(Session session, String since) throws JSONException {
		Instant after;
		try {
			after = Instant.parse(since);
		} catch (DateTimeParseException e) {
			return;
		}
		List<Msg> msgs = new ArrayList<Msg>();
		synchronized (groups) {
			for (Group group : groups.values()) {
				synchronized (group.msgs) {
					for (Msg msg : group.msgs) {
						if (Instant.parse(msg.time).isAfter(after) && group.members.contains(session.userId)) {
							msgs.add(msg);
						}
					}
				}
			}
		}
		Collections.sort(msgs, (a, b) -> a.time.compareTo(b.time));
		JSONArray body = new JSONArray();
		for (Msg msg : msgs) {
			body.put(msg.toJson());
		}
		if (body.length() > 0) {
			session.write(new JSONObject().put("route", "onChatHistory").put("body", body));
		}
	}

	private JSONObject groupInfo(Group group) throws JSONException {
		return new JSONObject().put("groupId", group.groupId).put("groupName", group.groupName)
				.put("groupType", group.groupType).put("companyName", group.companyName)
				.put("approveStatus", group.approveStatus).put("createTime", group.createTime);
	}

	private static String lastTime(Group group) {
		synchronized (group.msgs) {
			return group.msgs.isEmpty() ? group.createTime : group.msgs.get(group.msgs.size() - 1).time;
		}
	}

	/** The answer to one request of a session. */
	private JSONObject answer(Session session, String route, JSONObject body) throws JSONException {
		JSONObject ok = new JSONObject().put("code", 200);
		if (session.gate) {
			if ("gate.gateHandler.queryEntry".equals(route)) {
				return ok.put("host", CONNECTOR_HOST).put("port", CONNECTOR_PORT);
			}
			return new JSONObject().put("code", 500).put("message", "unknown route " + route);
		}
		if ("connector.entryHandler.init".equals(route)) {
			StubServer.User user = user(body.optString("token"));
			if (user == null) {
				return new JSONObject().put("code", 401).put("message", "token invalid");
			}
			session.userId = user.id;
			JSONObject userInfo = new JSONObject().put("userId", user.id).put("personName", user.personName);
			String top = topGroups.get(user.id);
			if (top != null) {
				userInfo.put("topGroupId", top);
			}
			return ok.put("sessionId", Integer.toHexString(System.identityHashCode(session))).put("userInfo", userInfo)
					.put("clientCacheExprired", 0);
		}
		String userId = session.userId;
		if (userId == null) {
			return new JSONObject().put("code", 401).put("message", "not logged in");
		}
		if ("chat.chatHandler.writeClientInfo".equals(route)) {
			clientInfo.put(userId, body.optString("appClientId"));
			return ok;
		}
		if ("chat.chatHandler.send".equals(route)) {
			Msg msg = send(userId, body.optString("toGroupId"), body.optString("content"), body.optString("clientMsgId"),
					body.optInt("type", 1));
			return msg == null ? new JSONObject().put("code", 403).put("message", "not a member of the group")
					: ok.put("msgId", msg.id).put("time", msg.time);
		}
		if ("chat.chatHandler.read".equals(route)) {
			read(userId, body.optString("groupId"), body.optString("lastedReadMsgId"));
			return ok;
		}
		if ("chat.chatHandler.top".equals(route)) {
			String groupId = body.optString("groupId");
			if (groupId.length() == 0) {
				topGroups.remove(userId);
			} else {
				topGroups.put(userId, groupId);
			}
			JSONObject onTop = new JSONObject().put("route", "onTop").put("body", new JSONObject().put("groupId", groupId));
			synchronized (sessions) {
				for (Session other : sessions) {
					if (userId.equals(other.userId)) {
						other.write(onTop);
					}
				}
			}
			return ok;
		}
		if ("chat.chatHandler.Disturbed".equals(route)) {
			disturbed.put(userId, body.optBoolean("isDisturbed"));
			return ok;
		}
		if ("chat.chatHandler.getGroupInfo".equals(route)) {
			Group group = groups.get(body.optString("groupId"));
			if (group == null || !group.members.contains(userId)) {
				return new JSONObject().put("code", 403).put("message", "not a member of the group");
			}
			return ok.put("groupInfo", groupInfo(group));
		}
		if ("chat.chatHandler.getGroups".equals(route)) {
			List<Group> mine = new ArrayList<Group>();
			synchronized (groups) {
				for (Group group : groups.values()) {
					int readType = body.optInt("readType");
					int unread = unread(userId, group);
					if (group.members.contains(userId)
							&& (readType == 0 || (readType == 1) == (unread == 0))) {
						mine.add(group);
					}
				}
			}
			Collections.sort(mine, (a, b) -> lastTime(b).compareTo(lastTime(a)));
			JSONArray list = new JSONArray();
			int skip = body.optInt("skipCount");
			int count = body.optInt("count", 10);
			for (int i = skip; i < mine.size() && i < skip + count; i++) {
				Group group = mine.get(i);
				JSONObject item = groupInfo(group).put("unReadMsgCount", String.valueOf(unread(userId, group)));
				synchronized (group.msgs) {
					if (!group.msgs.isEmpty()) {
						Msg last = group.msgs.get(group.msgs.size() - 1);
						item.put("lastedMsg", new JSONObject().put("msgId", last.id).put("time", last.time)
								.put("content", last.content));
					}
				}
				list.put(item);
			}
			return ok.put("groups", list);
		}
		if ("chat.chatHandler.getMsg".equals(route)) {
			Group group = groups.get(body.optString("groupId"));
			if (group == null || !group.members.contains(userId)) {
				return new JSONObject().put("code", 403).put("message", "not a member of the group");
			}
			String before = body.optString("lastMsgId");
			int count = body.optInt("count", 12);
			JSONArray msgs = new JSONArray();
			synchronized (group.msgs) {
				int end = group.msgs.size();
				for (int i = 0; i < group.msgs.size(); i++) {
					if (group.msgs.get(i).id.equals(before)) {
						end = i;
					}
				}
				for (int i = end - 1; i >= 0 && msgs.length() < count; i--) {
					msgs.put(group.msgs.get(i).toJson());
				}
			}
			return ok.put("msgs", msgs);
		}
		return new JSONObject().put("code", 500).put("message", "unknown route " + route);
	}

	/** One client connection: the tunnel's CONNECT line, then frames. */
	private final class Session implements Runnable {
		private final Socket socket;
		private Writer out;
		boolean gate;
		volatile String userId;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
						StandardCharsets.UTF_8));
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				String[] request = in.readLine().split(" ");
				while (in.readLine().length() > 0) {
					// headers of the CONNECT request are not used
				}
				if (!"CONNECT".equals(request[0])) {
					return;
				}
				connects.add(request[1]);
				gate = request[1].endsWith(":" + GATE_PORT);
				synchronized (this) {
					out.write("HTTP/1.1 200 Connection established\r\n\r\n");
					out.flush();
				}
				String line;
				while ((line = in.readLine()) != null) {
					JSONObject frame = new JSONObject(line);
					if ("disconnect".equals(frame.optString("type"))) {
						break;
					}
					if (!"message".equals(frame.optString("type"))) {
						continue;
					}
					JSONObject request1 = new JSONObject(frame.getString("data"));
					JSONObject body = request1.optJSONObject("body");
					JSONObject reply = answer(this, request1.getString("route"), body == null ? new JSONObject() : body);
					write(new JSONObject().put("id", request1.getInt("id")).put("body", reply));
					if ("connector.entryHandler.init".equals(request1.getString("route")) && userId != null) {
						// what was sent to the user's groups since the app's last message
						history(this, body == null ? "" : body.optString("lastMsgTime"));
					}
				}
			} catch (IOException | JSONException | RuntimeException e) {
				// the connection ends
			} finally {
				sessions.remove(this);
				close();
			}
		}

		synchronized void write(JSONObject message) {
			try {
				out.write(new JSONObject().put("type", "message").put("data", message.toString()).toString());
				out.write('\n');
				out.flush();
			} catch (IOException | JSONException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
