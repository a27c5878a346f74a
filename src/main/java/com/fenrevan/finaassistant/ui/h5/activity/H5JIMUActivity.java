package com.fenrevan.finaassistant.ui.h5.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.H5Utils;

/**
 * 显示本地问卷等 H5 页面（H5Utils.openPage 打开）。
 * intent 参数："uri" 页面地址，"isVisiableTitle" 是否显示标题栏，"title" 标题；
 * 页面通过 window.android.getUrl() 读取 H5Utils.setUrl 设置的参数，window.android.close() 关闭页面。
 */
public class H5JIMUActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_common);

		View topBar = findViewById(R.id.top_bar_rv);
		topBar.setVisibility(getIntent().getBooleanExtra("isVisiableTitle", true) ? View.VISIBLE : View.GONE);
		TextView titleView = (TextView) findViewById(R.id.top_title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title == null ? "" : title);
		findViewById(R.id.top_back).setOnClickListener(this);

		webView = new WebView(this);
		((ViewGroup) findViewById(R.id.fl_container)).addView(webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new PageBridge(), "android");
		webView.loadUrl(getIntent().getStringExtra("uri"));
	}

	/**
	 * 提供给页面的接口
	 */
	final class PageBridge {

		/** 页面参数（json） */
		@JavascriptInterface
		public String getUrl() {
			return H5Utils.getUrl();
		}

		/** 关闭页面 */
		@JavascriptInterface
		public void close() {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在页面内后退，已到首页时关闭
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
