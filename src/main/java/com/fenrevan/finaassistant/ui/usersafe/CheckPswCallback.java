/*
 * Receives the parsed ResultInfo for the password check sent from ChceckPSDActivity: a true Status
 * opens NewPhoneActivity and a false one shows the server message. The success and failure paths
 * both dismiss the progress dialog and re-enable the next button, so it becomes clickable again
 * whatever the outcome.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class CheckPswCallback extends JsonCallback<ResultInfo> {
	final ChceckPSDActivity activity;

	CheckPswCallback(ChceckPSDActivity activity, ResultListener resultListener, Class witchClass) {
		super(resultListener, witchClass);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object requestTag, Response response, ResultInfo jsonObject) {
		DialogUtils.dismissProgress();
		if (jsonObject.Status) {
			Intent intent = new Intent(this.activity, NewPhoneActivity.class);
			this.activity.startActivity(intent);
		} else {
			DialogUtils.showAlert(this.activity, jsonObject.Message, "我知道了");
		}
		this.activity.nextButton.setEnabled(true);
	}

	@Override
	public void onFailure(Object requestTag, IOException e) {
		// A network failure has no parsed body, so only a generic network tip is shown.
		DialogUtils.dismissProgress();
		DialogUtils.showTip(this.activity, R.string.fail_notNetwork);
		this.activity.nextButton.setEnabled(true);
	}
}
