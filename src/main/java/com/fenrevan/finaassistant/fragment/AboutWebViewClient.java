/*
 * WebView client for the about page that refuses to continue loading whenever the certificate
 * check fails.
 */
package com.fenrevan.finaassistant.fragment;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webView错误监听
 */
class AboutWebViewClient extends WebViewClient {

    final AboutWebViewFragment aboutWebViewFragment;

    AboutWebViewClient(AboutWebViewFragment aboutWebViewFragment) {
        this.aboutWebViewFragment = aboutWebViewFragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() aborts the request, so a page with any SSL error is not shown.
        handler.cancel();
    }

}
