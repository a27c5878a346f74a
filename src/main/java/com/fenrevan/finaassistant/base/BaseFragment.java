package com.fenrevan.finaassistant.base;

import android.support.v4.app.Fragment;

import com.fenrevan.finaassistant.common.net.HttpManager;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * Fragment 基类：提供网络请求管理 requestManager。
 */
public class BaseFragment extends Fragment implements ResultListener {

	protected HttpManager requestManager = MyApplication.getInstance().getNetManager();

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
