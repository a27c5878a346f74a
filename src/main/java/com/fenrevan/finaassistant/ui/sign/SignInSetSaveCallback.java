package com.fenrevan.finaassistant.ui.sign;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 签到设置保存结果：开关恢复可点，失败时提示
 */
class SignInSetSaveCallback extends ResponseCallback {
	final SignInSetActivity activity;

	SignInSetSaveCallback(SignInSetActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		activity.switchView.setEnabled(true);
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.switchView.setEnabled(true);
		DialogUtils.showMessage(activity, R.string.fail_message);
	}
}
