package com.fenrevan.finaassistant.ui.h5.activity;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenrevan.finaassistant.common.DCloudWebActivity;
import com.fenrevan.finaassistant.utils.H5Utils;

/**
 * 显示本地问卷等 H5 页面（H5Utils.openPage 打开）。
 * intent 参数："uri" 页面地址，"isVisiableTitle" 是否显示标题栏，"title" 标题；
 * 页面通过 window.android.getUrl() 读取 H5Utils.setUrl 设置的参数，window.android.close() 关闭页面。
 */
public class H5JIMUActivity extends DCloudWebActivity {

	@SuppressLint("AddJavascriptInterface")
	@Override
	protected void addPageInterfaces(WebView webView) {
		webView.addJavascriptInterface(new PageBridge(), "android");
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
}
