package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's servers (all of its http(s)://www.*.example hosts are this one server).
 * It runs on local ports and is reached through the JVM's proxy settings
 * (http.proxyHost/Port for http, https.proxyHost/Port for https: CONNECT, then TLS with a
 * certificate of its own). It answers each path the app calls in the JSON shape the app's own
 * parsing reads, and keeps what the app sends: users who register can log in, a wrong password is
 * refused with a message.
 */
public class StubServer extends Dispatcher {

	/** A request the server received: method, host, path, query and form or JSON body. */
	public static final class Call {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params;
		public final String body;
		/** The body as sent (an uploaded file's bytes). */
		public final byte[] bytes;

		Call(String method, String host, String path, Map<String, String> params, byte[] bytes) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.params = params;
			this.body = new String(bytes, StandardCharsets.UTF_8);
			this.bytes = bytes;
		}

		public String param(String name) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return method + " " + host + path + " " + params;
		}
	}

	/** A user the server knows. */
	public static final class User {
		public final String userName;
		public String password;
		public final String personName;
		public boolean needChangePassword;
		public final String id = UUID.randomUUID().toString();

		User(String userName, String password, String personName, boolean needChangePassword) {
			this.userName = userName;
			this.password = password;
			this.personName = personName;
			this.needChangePassword = needChangePassword;
		}
	}

	/** The https hosts the app calls (its code's https:// hosts): the app's host check accepts them from this server. */
	static final String HTTPS_HOSTS = "apis.map.qq.com,finance.example,www.api.example,www.archive-api.example,"
			+ "www.finance-api.example,www.finance-app.example,www.finance.example,www.lending-app.example,"
			+ "www.lending-platform.example,www.loanapp.example,www.loanhub.example,www.loanservice.example,"
			+ "www.product-service.example,www.reports.example";

	private final MockWebServer http = new MockWebServer();
	private final MockWebServer https = new MockWebServer();
	private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
	public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
	/** The user who logged in last: this stand-in serves one device, so "self" is that user. */
	public volatile User currentUser;
	/** The route groups, one an area of the app; the first that knows a path answers it. */
	private final List<Routes> routes = java.util.Arrays.<Routes>asList(new MainRoutes(), new AccountRoutes(),
			new ApplyRoutes(), new ArchivesRoutes(), new MaterialsRoutes(), new SignRoutes(), new MessageRoutes(),
			new ProductRoutes(), new ContactRoutes());
	/** The app versions the version check reports. */
	public String minVersion = "1.0";
	public String maxVersion = "1.0";
	/** The chat servers (gate and connector) of the app's messages. */
	public final ChatServer chat = new ChatServer(this);

	public StubServer() throws IOException {
		Properties known = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/users.properties"),
				StandardCharsets.UTF_8)) {
			known.load(in);
		}
		for (String name : known.stringPropertyNames()) {
			String[] v = known.getProperty(name).split(",");
			users.put(name, new User(name, v[0], v[1], Boolean.parseBoolean(v[2])));
		}
	}

	/** Starts both ports and points this JVM's proxy settings at them. */
	public void start() throws IOException {
		http.setDispatcher(this);
		http.start(InetAddress.getByName("127.0.0.1"), 0);
		HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
		HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
		https.useHttps(server.sslSocketFactory(), true);
		https.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if ("CONNECT".equals(request.getMethod())) {
					calls.add(new Call("CONNECT", target(request), "", new LinkedHashMap<String, String>(), new byte[0]));
					return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
				}
				return StubServer.this.dispatch(request);
			}

			@Override
			public MockResponse peek() {
				return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
			}
		});
		https.start(InetAddress.getByName("127.0.0.1"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
		System.setProperty("debug.peerHosts", HTTPS_HOSTS);
		chat.start();
	}

	public void stop() throws IOException {
		chat.stop();
		http.shutdown();
		https.shutdown();
	}

	/** What the server received, oldest first. */
	public List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	/** The route group of the given class: tests read an area's data through it. */
	public <T extends Routes> T routes(Class<T> type) {
		for (Routes group : routes) {
			if (type.isInstance(group)) {
				return type.cast(group);
			}
		}
		return null;
	}

	/** The last request to a path ending with the given text, or null. */
	public Call last(String pathEnd) {
		List<Call> all = calls();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.endsWith(pathEnd)) {
				return all.get(i);
			}
		}
		return null;
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String target = target(request);
		HttpUrl url = target.startsWith("http") ? HttpUrl.parse(target)
				: HttpUrl.parse("https://" + request.getHeader("Host") + target);
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String name : url.queryParameterNames()) {
			params.put(name, url.queryParameter(name));
		}
		byte[] bytes = request.getBody().readByteArray();
		String body = new String(bytes, StandardCharsets.UTF_8);
		String type = request.getHeader("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		Call call = new Call(request.getMethod(), url.host(), url.encodedPath(), params, bytes);
		calls.add(call);
		String json = route(call);
		if (json != null) {
			// a login's Token cookie is what the chat server knows the user by
			return call.path.endsWith("/Customer/Login") && currentUser != null && json.startsWith("{\"Status\":true")
					? json(json).addHeader("Set-Cookie", "Token=" + currentUser.id + "; Path=/") : json(json);
		}
		for (Routes group : routes) {
			MockResponse response = group.answer(this, call);
			if (response != null) {
				return response;
			}
		}
		return new MockResponse().setResponseCode(404).setBody("{\"Status\":false,\"Message\":\"not found\"}");
	}

	/** A JSON answer. */
	public static MockResponse json(String json) {
		return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json);
	}

	/** The request line's target: a proxied request names the whole URL, a tunnel its host and port. */
	private static String target(RecordedRequest request) {
		return request.getRequestLine().split(" ")[1];
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The answer to one call, by its path; null for a path the server doesn't serve. */
	protected String route(Call call) {
		String path = call.path;
		if (path.endsWith("/AppVersion/AndroidCustomer")) {
			return "{\"MinVersion\":" + Json.quote(minVersion) + ",\"MaxVersion\":" + Json.quote(maxVersion)
					+ ",\"Url\":\"http://www.lendapp.example/download/FinaManager.apk\"}";
		}
		if (path.endsWith("/Customer/Login")) {
			return login(call.param("username"), call.param("password"));
		}
		return null;
	}

	private String login(String userName, String password) {
		User user = userName == null ? null : users.get(userName);
		if (user == null || !user.password.equals(password)) {
			return "{\"Status\":false,\"StatusCode\":\"401\",\"Message\":\"用户名或密码错误\"}";
		}
		currentUser = user;
		return "{\"Status\":true,\"Message\":\"登录成功\",\"Result\":{\"UserName\":" + Json.quote(user.userName)
				+ ",\"PersonName\":" + Json.quote(user.personName) + ",\"PhoneNumber\":" + Json.quote(user.userName)
				+ ",\"PersonId\":" + Json.quote(user.id) + ",\"CustomerPersonInfoId\":" + Json.quote(user.id)
				+ ",\"NeedChangePassword\":" + user.needChangePassword + ",\"Functions\":[]}}";
	}

	/** Starts the server and keeps it running; prints the proxy settings for the app. */
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer();
		server.start();
		System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + System.getProperty("http.proxyPort")
				+ " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + System.getProperty("https.proxyPort")
				+ " -Dsocketio.proxyHost=127.0.0.1 -Dsocketio.proxyPort=" + System.getProperty("socketio.proxyPort")
				+ " -Ddebug.peerHosts=" + HTTPS_HOSTS);
		Thread.currentThread().join();
	}
}
