/*
 * Entry point the page calls through the WebView JavaScript bridge. Each non-empty message goes to
 * three handlers at once: JsMessageThread and JsRequestThread on new threads, and
 * JsCommandRunnable through a new Handler; each handler picks out the commands it knows.
 */
package org.vellevio.grpc;

import android.os.Handler;
import android.webkit.JavascriptInterface;

final class JsInterface {
    final SHGRPCActivity activity;

    JsInterface(SHGRPCActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        if (message != null && !message.equals("")) {
            AppLog.info("GRPC/SHGRPCAct/JSInterface/postMessage(): intefaceUse = " + message);
            try {
                (new JsMessageThread(this, message)).start();
                (new Handler()).post(new JsCommandRunnable(this, message));
                (new JsRequestThread(this, message)).start();
            } catch (Exception exc) {
                AppLog.error("GRPC/SHGRPCActivity/postMessage(): e = " + exc);
                return;
            }
        }
    }
}
