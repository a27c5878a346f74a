package org.vellevio.grpc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 打开一个需要取得验证码的网页（intent 参数 "url"）：加载时显示进度，
 * 地址含全部 stopMarkers 的页面加载完后轮询页面中的验证码，取得后以 "VerifyCode" 返回并关闭。
 * intent 参数 "startMarkers" / "stopMarkers"（逗号分隔）可替换默认的标记。
 */
public class WebViewActivity extends Activity {

    /** 已加载完成的页面数，进度条按它分段前进 */
    static int loadedPageCount = 0;
    static String[] startMarkers = {"login"};
    static String[] stopMarkers = {"pay_success"};

    WebView webView;
    ProgressBar progressBar;
    LinearLayout progressLayout;
    Timer timer = new Timer();
    final AtomicBoolean codeDelivered = new AtomicBoolean(false);
    Handler uiHandler = new Handler(Looper.getMainLooper());
    Handler messageHandler = new Handler(Looper.getMainLooper(), new ProgressHandlerCallback(this));

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadedPageCount = 0;
        String start = getIntent().getStringExtra("startMarkers");
        String stop = getIntent().getStringExtra("stopMarkers");
        if (start != null) {
            startMarkers = start.split(",");
        }
        if (stop != null) {
            stopMarkers = stop.split(",");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setPadding(24, 24, 24, 24);
        closeView.setOnClickListener(new CloseClickListener(this));
        root.addView(closeView);

        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressLayout = new LinearLayout(this);
        progressLayout.setGravity(Gravity.CENTER);
        progressLayout.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(progressLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.addJavascriptInterface(new VerifyCodeBridge(this), "androidclient");
        // 进度条每 50ms 前进一点，不超过当前阶段
        timer.schedule(new ProgressTimerTask(this), 0, 50);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        webView.destroy();
        super.onDestroy();
    }
}
