package com.fenrevan.finaassistant.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrevan.finaassistant.common.net.HttpManager;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 页面基类：登记到 AppManager，并提供网络请求管理 requestManager。
 */
public class BaseActivity extends FragmentActivity {

	protected HttpManager requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = MyApplication.getInstance().getNetManager();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
