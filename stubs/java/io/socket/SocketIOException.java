// Stand-in for the socket.io Java client's SocketIOException (io.socket), which no registry
// serves: the error SocketIO reports to IOCallback.onError when it cannot connect.
package io.socket;

public class SocketIOException extends Exception {

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
