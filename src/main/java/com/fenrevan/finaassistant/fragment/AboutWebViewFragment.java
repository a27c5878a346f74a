/*
 * Builds a WebView in code and loads the page chosen by the title argument, either one of several
 * remote pages or a help file in the app's private CustomerRes directory. The host CommonActivity
 * is cached in onCreate, and its top title is set to the same title before loading. A title that
 * matches no branch leaves the WebView blank.
 */
package com.fenrevan.finaassistant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;

import java.io.File;

public class AboutWebViewFragment extends BaseFragment  {
	private WebView webView;

	private WebChromeClient chromeClient = new WebChromeClient();
	private WebViewClient webViewClient = new AboutWebViewClient(this);
	private CommonActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a CommonActivity; any other host makes this cast throw
		// ClassCastException.
		activity = (CommonActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());

		initWebView();
		loadContent();
		return webView;
	}

	private void loadContent() {

		// Arguments with a title are required; without arguments the bundle is null and getString
		// throws.
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		// 加载内容之前重新设置下标题显示的内容
		activity.setTopTitle(title);

		if ("关于示例100".equals(title)) {
			webView.loadUrl("http://www.assistant.example/AppInternalPage/about.html");
		} else if ("金融助手100".equals(title)) {
			webView.loadUrl("http://www.assistant.example/AppInternalPage/about-zs.html");
		} else if ("功能说明".equals(title)) {
			webView.loadUrl("http://www.assistant.example/AppInternalPage/newfeature-a.html");
		} else if ("帮助".equals(title)) {
			// getDir creates the private directory if it is missing, and the child path, despite
			// its leading slash, is resolved under it.
			File dir = getActivity().getDir("CustomerRes",
					Context.MODE_PRIVATE);
			File file = new File(dir,
					"/CustomerApp/old/help.html");
			webView.loadUrl("file://" + file.getAbsolutePath());
		}else if ("如何轻松三四步，快速借到钱".equals(title)) {
			webView.loadUrl("http://www.assistant.example/AppInternalPage/web-help/help.html");
		}
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// JavaScript stays enabled for the loaded pages.
		webSettings.setJavaScriptEnabled(true);
		// setAllowUniversalAccessFromFileURLs only exists from API 16 on, hence the version check
		// and the NewApi suppression.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
	}
}
