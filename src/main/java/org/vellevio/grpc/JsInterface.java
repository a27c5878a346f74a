package org.vellevio.grpc;

import android.os.Handler;
import android.webkit.JavascriptInterface;

final class JsInterface {
    final SHGRPCActivity activity;

    JsInterface(SHGRPCActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String s) {
        if (s != null && !s.equals("")) {
            AppLog.info("GRPC/SHGRPCAct/JSInterface/postMessage(): intefaceUse = " + s);
            try {
                (new JsMessageThread(this, s)).start();
                (new Handler()).post(new JsCommandRunnable(this, s));
                (new JsRequestThread(this, s)).start();
            } catch (Exception exc) {
                AppLog.error("GRPC/SHGRPCActivity/postMessage(): e = " + exc);
                return;
            }
        }
    }
}
