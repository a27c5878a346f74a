/*
 * WebView client for WebViewActivity that keeps every navigation inside the WebView, refuses pages
 * with certificate errors, and drives the progress overlay from finished page URLs. Each finished
 * page bumps the shared loadedPageCount that caps the progress bar. A URL containing all start
 * markers hides the overlay after one second; otherwise a URL containing all stop markers shows
 * the overlay and starts a TimeoutChecker.
 */
package org.vellevio.grpc;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//自定义的WebViewClient
final class WebPageClient extends WebViewClient {
    final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //在WebView中打开url
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书校验失败时中止加载
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewActivity.loadedPageCount++;
        Boolean atStart = true;
        String[] markers = WebViewActivity.startMarkers;
        // A URL matches only if it contains every marker; an empty marker array matches every URL.
        int len = markers.length;
        for (int i = 0; i < len; i++) {
            if (!url.contains(markers[i])) {
                atStart = false;
                break;
            }
        }
        Boolean atStop = true;
        markers = WebViewActivity.stopMarkers;
        len = markers.length;
        for (int j = 0; j < len; j++) {
            if (!url.contains(markers[j])) {
                atStop = false;
                break;
            }
        }
        // The start check wins when a URL matches both lists.
        if (atStart) {
            //页面完全加载完毕了之后，隐藏进度条
            Long interval = 1000L;
            activity.uiHandler.postDelayed(new HideViewTask(this), interval);
        } else if (atStop) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            TimeoutChecker checker = new TimeoutChecker(this, System.currentTimeMillis());
            try {
                // The checker runs every 100 ms starting now, and it carries the time the overlay
                // was shown.
                activity.timer.schedule(checker, 0, 100);
            } catch (IllegalStateException e) {
                //计时器已取消，不再显示进度条
                activity.progressLayout.setVisibility(View.GONE);
            }
        }
    }
}
