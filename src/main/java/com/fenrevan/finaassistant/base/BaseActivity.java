package com.fenrevan.finaassistant.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrevan.finaassistant.common.net.HttpManager;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 页面基类：登记到 AppManager，并提供网络请求管理 requestManager。
 */
public class BaseActivity extends FragmentActivity implements ResultListener {

	protected HttpManager requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = MyApplication.getInstance().getNetManager();
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * 程序回到前台：告诉手势服务（离开十分钟以上时重新显示手势密码）
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		sendBroadcast(new Intent("com.fenrevan.app.homepress.action"));
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 请求结果的监听（页面把自己交给网络回调时使用），默认不做处理
	 */
	@Override
	public void onSuccess(String body) {
	}

	@Override
	public void onFailure(String info) {
	}
}
