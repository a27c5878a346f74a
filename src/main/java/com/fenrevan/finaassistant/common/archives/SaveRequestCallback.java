/*
 * Receives the outcome of the form save request. Both paths first hide the progress dialog shown
 * while saving. On success the activity finishes through its result-returning finish, and on an
 * I/O failure the screen stays open and an alert reports that saving failed, so the user can try
 * again.
 */
package com.fenrevan.finaassistant.common.archives;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class SaveRequestCallback extends ResponseCallback {

	final RobotFormEditor formEditor;

	SaveRequestCallback(RobotFormEditor formEditor, ResultListener callback) {
		super(callback);
		this.formEditor = formEditor;
	}

	@Override
	public void onSuccess(Object tag, Response response, String text) {
		DialogUtils.dismissProgress();
        formEditor.activity.finishWithResult();
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		DialogUtils.dismissProgress();
		DialogUtils.showAlertDialog(formEditor.activity, "保存失败");
	}
}
