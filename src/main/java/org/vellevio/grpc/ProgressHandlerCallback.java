/*
 * Advances the progress bar by one per message while fewer than five pages have loaded, capped at
 * (loadedPageCount + 1) * 20; with two pages loaded it climbs to 59 and then waits.
 */
package org.vellevio.grpc;

import android.os.Handler;
import android.os.Message;

class ProgressHandlerCallback implements Handler.Callback {
    final WebViewActivity activity;
    int progress;

    ProgressHandlerCallback(WebViewActivity activity) {
        this.activity = activity;
        progress = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //返回true，则会中断该消息的传递
        if (WebViewActivity.loadedPageCount < 5 && progress < (WebViewActivity.loadedPageCount + 1) * 20) {
            activity.progressBar.setProgress((progress++));//这里给百分比
        }
        return false;
    }
}
