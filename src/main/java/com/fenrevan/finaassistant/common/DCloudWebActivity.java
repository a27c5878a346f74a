package com.fenrevan.finaassistant.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;

/**
 * 显示本地 H5 页面（服务器下发并解压到 CustomerRes/CustomerApp 的页面，如注册页）。
 * intent 参数："uri" 页面地址，"isVisiableTitle" 是否显示标题栏，"title" 标题。
 */
public class DCloudWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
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
		addPageInterfaces(webView);
		webView.loadUrl(getIntent().getStringExtra("uri"));
	}

	/**
	 * 页面加载前调用：需要向页面提供接口的子类在这里添加
	 */
	protected void addPageInterfaces(WebView webView) {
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
