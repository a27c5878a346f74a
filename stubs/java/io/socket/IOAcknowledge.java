// Stand-in for the socket.io Java client's IOAcknowledge (io.socket), which no registry serves.
// The stand-in protocol has no acknowledgements, so SocketIO hands null wherever one is passed.
package io.socket;

public interface IOAcknowledge {
}
