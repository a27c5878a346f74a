package com.fenrevan.finaassistant.ui.sign;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.sign.bean.SignInSetInfo;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 签到设置页读取设置
 */
class SignInSetCallback extends ResponseCallback {
	final SignInSetActivity activity;

	SignInSetCallback(SignInSetActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		activity.loadingView.setVisibility(View.GONE);
		SignInSetInfo info = JsonUtils.fromJson(result, SignInSetInfo.class);
		if (info == null) {
			activity.emptyPromptLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.emptyPromptLayout.setVisibility(View.GONE);
		activity.applySignInSet(info);
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyPromptLayout.setVisibility(View.VISIBLE);
	}
}
