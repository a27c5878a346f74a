// Stand-in for the socket.io Java client's IOCallback (io.socket), which no registry serves:
// what SocketIO reports, called on its reader thread.
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

	void onConnect();

	void onDisconnect();

	void onError(SocketIOException socketIOException);

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	void on(String event, IOAcknowledge ack, Object... args);
}
