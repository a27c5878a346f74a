package org.vellevio.grpc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 报告采集页面：解压随包的 H5 页面后在 WebView 中打开 intent 参数 service 对应的入口，
 * 页面经 JsInterface（window.androidclient.postMessage）发来操作，由 client 执行，
 * 结果以消息 9（一段 javascript）交回页面。
 * intent 参数：orgcode、userid、service（ResourceManager.getIndex 的入口）、envcode。
 */
public class SHGRPCActivity extends Activity {

    static CollectClient client;
    static String city = "";
    static Handler handler;
    static Context activityContext;
    static int selectedIndex;
    static int initialIndex;

    /** 在外部页面打开后注入的 javascript */
    String outerPageJs = "";

    WebView webView;
    private int service;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        service = getIntent().getIntExtra("service", 2);
        String orgcode = getIntent().getStringExtra("orgcode");
        String userid = getIntent().getStringExtra("userid");

        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new JsInterface(this), "androidclient");

        handler = new PageHandler(this);
        client = new CollectClient(this, orgcode, userid, service, handler);
        // 页面资源就绪后（消息 0）再打开入口页
        new ResourceManager(this, handler).initinthread();
    }

    /**
     * 0：页面资源已就绪，打开入口页；9：把 obj 中的 javascript 交给页面执行
     */
    static final class PageHandler extends Handler {
        private final SHGRPCActivity activity;

        PageHandler(SHGRPCActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.webView.loadUrl(ResourceManager.getIndex(activity, activity.service));
                    break;
                case 9:
                    activity.webView.loadUrl((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
