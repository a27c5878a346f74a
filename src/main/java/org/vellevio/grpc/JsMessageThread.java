/*
 * Forwards every page message unchanged to the shared SHGRPCActivity.client on its own thread, so
 * the bridge call does not wait; any exception is dropped without logging.
 */
package org.vellevio.grpc;

class JsMessageThread extends Thread {
    final JsInterface jsInterface;
    private final String message;

    JsMessageThread(JsInterface jsInterface, String message) {
        super();
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            SHGRPCActivity.client.handleJsMessage(message);
            return;
        } catch (Exception exc) {
            return;
        }
    }
}
