// Stand-in for the socket.io Java client's SocketIO (io.socket), which no registry serves. It
// really talks over TCP, to the project's own stand-in chat server, with a framing of its own:
// one JSON object per line (UTF-8, '\n'), in both directions:
//   {"type":"message","data":"text"}      a text message (data a JSON object: a JSON message)
//   {"type":"event","name":"x","args":[]}  server to client: an event, given to IOCallback.on
//   {"type":"disconnect"}                  either side: the connection ends
// The URL's host and port are reached by an HTTP CONNECT tunnel through socketio.proxyHost and
// socketio.proxyPort (system properties: the chat stand-in's own setting) when they are set, else
// through the JVM's proxy settings (http.proxyHost and http.proxyPort), else directly. connect() returns
// at once: a reader thread connects, sends what send() queued meanwhile, then reports onConnect.
// A connection that fails reports onError; one that the server ends reports onDisconnect; one
// ended by disconnect() reports nothing.
package io.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SocketIO {

	private static final int CONNECT_TIMEOUT = 10000;

	private final URI uri;
	private IOCallback callback;
	private Socket socket;
	private Writer out;
	private final List<String> pending = new ArrayList<String>();
	private volatile boolean connected;
	private volatile boolean closed;

	public SocketIO(String url) {
		this.uri = URI.create(url);
	}

	public void connect(IOCallback callback) {
		this.callback = callback;
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}, "SocketIO " + uri.getHost() + ":" + uri.getPort());
		reader.setDaemon(true);
		reader.start();
	}

	public boolean isConnected() {
		return connected;
	}

	public void send(String message) {
		JSONObject frame = new JSONObject();
		try {
			frame.put("type", "message");
			frame.put("data", message);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		write(frame.toString());
	}

	public void disconnect() {
		if (closed) {
			return;
		}
		if (connected) {
			write("{\"type\":\"disconnect\"}");
		}
		closed = true;
		connected = false;
		closeSocket();
	}

	private synchronized void write(String line) {
		if (!connected) {
			if (!closed) {
				pending.add(line);
			}
			return;
		}
		try {
			out.write(line);
			out.write('\n');
			out.flush();
		} catch (IOException e) {
			closeSocket();
		}
	}

	private void readLoop() {
		BufferedReader in;
		try {
			Socket s = open();
			synchronized (this) {
				if (closed) {
					s.close();
					return;
				}
				socket = s;
				out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			closed = true;
			callback.onError(new SocketIOException("Cannot connect to " + uri.getHost() + ":" + uri.getPort(), e));
			return;
		}
		synchronized (this) {
			connected = true;
			for (String line : pending) {
				write(line);
			}
			pending.clear();
		}
		callback.onConnect();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				if (!handleFrame(new JSONObject(line))) {
					break;
				}
			}
		} catch (IOException e) {
			// the connection dropped: reported below unless disconnect() closed it
		} catch (JSONException e) {
			// a frame that is not JSON ends the connection
		}
		boolean byClient = closed;
		connected = false;
		closed = true;
		closeSocket();
		if (!byClient) {
			callback.onDisconnect();
		}
	}

	/** @return false when the frame ends the connection */
	private boolean handleFrame(JSONObject frame) throws JSONException {
		String type = frame.optString("type");
		if ("message".equals(type)) {
			Object data = frame.get("data");
			if (data instanceof JSONObject) {
				callback.onMessage((JSONObject) data, null);
			} else {
				callback.onMessage(String.valueOf(data), null);
			}
		} else if ("event".equals(type)) {
			JSONArray args = frame.optJSONArray("args");
			Object[] values = new Object[args == null ? 0 : args.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = args.get(i);
			}
			callback.on(frame.getString("name"), null, values);
		} else if ("disconnect".equals(type)) {
			return false;
		}
		return true;
	}

	private Socket open() throws IOException {
		String host = uri.getHost();
		int port = uri.getPort() == -1 ? 80 : uri.getPort();
		Proxy proxy = Proxy.NO_PROXY;
		String chatProxy = System.getProperty("socketio.proxyHost");
		ProxySelector selector = chatProxy == null ? ProxySelector.getDefault() : null;
		if (chatProxy != null) {
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(chatProxy, Integer.getInteger("socketio.proxyPort", 80)));
		}
		if (selector != null) {
			for (Proxy candidate : selector.select(URI.create("http://" + host + ":" + port + "/"))) {
				if (candidate.type() == Proxy.Type.HTTP) {
					proxy = candidate;
					break;
				}
			}
		}
		Socket s = new Socket();
		if (proxy == Proxy.NO_PROXY) {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			return s;
		}
		InetSocketAddress proxyAddress = (InetSocketAddress) proxy.address();
		if (proxyAddress.isUnresolved()) {
			proxyAddress = new InetSocketAddress(proxyAddress.getHostString(), proxyAddress.getPort());
		}
		s.connect(proxyAddress, CONNECT_TIMEOUT);
		OutputStream os = s.getOutputStream();
		String target = host + ":" + port;
		os.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		os.flush();
		InputStream is = s.getInputStream();
		String status = readHeaderLine(is);
		if (status == null || status.split(" ").length < 2 || !"200".equals(status.split(" ")[1])) {
			s.close();
			throw new IOException("Proxy refused CONNECT " + target + ": " + status);
		}
		String header;
		while ((header = readHeaderLine(is)) != null && header.length() > 0) {
			// the tunnel's response headers are not used
		}
		return s;
	}

	/** Reads one CRLF-ended line byte by byte, so nothing after the proxy's reply is consumed. */
	private static String readHeaderLine(InputStream is) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = is.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.US_ASCII);
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
