package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.apply.ChoiceCompanyMainActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/**
 * 问卷结果页“立即申请”的检查回调：允许创建申请时进入选择企业创建申请，否则提示服务器的原因
 */
class CommitResultCallback extends ResponseCallback {

	final CommitResultActivity activity;

	CommitResultCallback(CommitResultActivity activity, ResultListener resultListener) {
		super(resultListener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String responseStr) {
		DialogUtils.dismissProgress();
		try {
			JSONObject json = new JSONObject(responseStr);
			if (json.getBoolean("Status")) {
				Intent intent = new Intent(activity, ChoiceCompanyMainActivity.class);
				intent.putExtra("FundProductId", activity.fundProductId);
				intent.putExtra("productType", activity.productType);
				intent.putExtra("isRobot", false);
				activity.startActivity(intent);
			} else {
				DialogUtils.showTipDialog(activity, json.optString("Message"), "知道了");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object tag, IOException exception) {
		DialogUtils.dismissProgress();
		DialogUtils.showMessage(activity, R.string.fail_message);
	}
}
