/*
 * JavaScript interface on a WebView that receives a code string from the page, stops the
 * activity's polling timer and finishes the activity with the code as the VerifyCode result extra.
 */
package org.vellevio.grpc;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

final class VerifyCodeBridge
{
    final WebViewActivity activity;

    VerifyCodeBridge(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @JavascriptInterface
    public void verifycode(String code)
    {
        // Null or empty values are ignored, so polling goes on until the page yields text or the
        // timer is cancelled.
        if (code != null && code.length() > 0)
        {
            this.activity.timer.cancel();
            // deliver the result only once
            if (this.activity.codeDelivered.compareAndSet(false, true))
            {
                Intent intent = new Intent();
                intent.putExtra("VerifyCode", code);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
        }
        return;
    }
}
