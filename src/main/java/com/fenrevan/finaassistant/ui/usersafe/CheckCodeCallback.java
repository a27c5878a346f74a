/*
 * Handles network results for two requests of a CheckCodeActivity, told apart only by the request
 * tag: the TEN tag sends a verification code and the ELEVEN tag submits the phone change. It
 * writes straight into the activity's fields (sent, submitting, reloginTimer) and buttons, and
 * each failure path restores the state the user needs to try again. Responses with any other tag
 * are ignored, so these strings must equal the tags used when the requests are posted.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CheckCodeCallback extends ResponseCallback {
	final CheckCodeActivity activity;
	CheckCodeCallback(CheckCodeActivity activity,ResultListener resultListener) {
		super((ResultListener)resultListener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object requestTag, Response response, String jsonString) {
		// A false send status re-arms the send button so the user can ask for a new code.
		if ("CheckCodeActivity.TEN".equals(requestTag)) {
			ResultInfo result = JsonUtils.fromJson(jsonString, ResultInfo.class);
			if (!result.Status) {
				this.activity.resetSendButton();
				DialogUtils.showAlert(this.activity, result.Message, "我知道了");
			} else if (result.Status) {
				this.activity.sent = true;
			}
		} else if ("CheckCodeActivity.ELEVEN".equals(requestTag)) {
			DialogUtils.dismissProgress();
			ResultInfo result = JsonUtils.fromJson(jsonString, ResultInfo.class);
			if (result.Status) {
				DialogUtils.showMessage(this.activity, "手机号码修改成功，请用新的手机号码重新登录");
				// The relogin timer runs 1500 ms with 1000 ms ticks, leaving the success message
				// on screen for about 1.5 s before it finishes.
				this.activity.reloginTimer = this.activity.new ReloginTimer(1500L, 1000L);
				this.activity.reloginTimer.start();
			} else {
				// Clearing submitting and re-enabling the confirm button lets the user submit
				// again.
				this.activity.submitting = false;
				this.activity.sureButton.setEnabled(true);
				DialogUtils.showAlert(this.activity, result.Message, "我知道了");
			}
		}
	}

	@Override
	public void onFailure(Object requestTag, IOException e) {
		if("CheckCodeActivity.TEN".equals(requestTag))
		{
			this.activity.resetSendButton();
			DialogUtils.showTip(this.activity, R.string.fail_notNetwork);
		}else if("CheckCodeActivity.ELEVEN".equals(requestTag)){
			DialogUtils.dismissProgress();
			this.activity.submitting = false;
			this.activity.sureButton.setEnabled(true);
			DialogUtils.showTip(this.activity, R.string.fail_notNetwork);
		}
	}
}
