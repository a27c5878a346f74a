package com.fenrevan.finaassistant.base;

import android.support.v4.app.Fragment;

import com.fenrevan.finaassistant.common.net.HttpManager;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * Fragment 基类：提供网络请求管理 requestManager。
 */
public class BaseFragment extends Fragment {

	protected HttpManager requestManager = MyApplication.getInstance().getNetManager();
}
