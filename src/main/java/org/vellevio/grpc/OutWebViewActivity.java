package org.vellevio.grpc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在应用内打开报告页面要求的外部网页（intent 参数 "strFromJS" 为地址），
 * 页面加载完后执行 "jsCode"；“返回”在网页内后退，“关闭”关闭页面。
 */
public class OutWebViewActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private TextView backView;
    private TextView closeView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String jsCode = getIntent().getStringExtra("jsCode");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        backView = new TextView(this);
        backView.setText("返回");
        backView.setPadding(24, 24, 24, 24);
        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setPadding(24, 24, 24, 24);
        bar.addView(backView);
        bar.addView(closeView);
        root.addView(bar);
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (jsCode != null && jsCode.length() > 0) {
                    view.loadUrl("javascript:" + jsCode);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("strFromJS"));
    }

    @Override
    public void onClick(View v) {
        if (v == backView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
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
