/*
 * Routes the credit robot screen's network replies by request tag, ignoring other tags. A Get
 * reply is parsed into evaluateResult and signalled to the handler as message 0, while a Get
 * failure shows a network error and stops the animation. A CreateApply reply closes the loading
 * dialog, then either announces success and opens new screens or shows the server message in a
 * dialog that only exits by finishing the activity.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.EvaluateResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CreditRobotNetCallback extends ResponseCallback {
	final CreditRobotActivity activity;

	CreditRobotNetCallback(CreditRobotActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (tag.equals("CreditRobotActivity.Get")) {
			activity.evaluateResult = JsonUtils.fromJson(result, EvaluateResult.class);
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("CreditRobotActivity.CreateApply")) {
			DialogUtils.dismissLoading();
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("Status")) {
					// A result dialog that is still open is closed before the tip and the new
					// screens appear.
					if (activity.resultDialog != null && activity.resultDialog.isShowing()) {
						activity.resultDialog.dismiss();
					}
					DialogUtils.showTip(activity, "恭喜您，借款申请创建成功");
					Intent intent1 = new Intent("com.fenrevan.finaassistant.apply.update");
					activity.sendBroadcast(intent1);
					// This local broadcast is the one MainBroadcastReceiver watches; it sets
					// navigateOnResume on the main screen.
					Intent intent = new Intent("com.fenrevan.finaassistant.action.update.content");
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);// 发送广播
					// Main is started before apply detail, so the detail screen opens on top of
					// it.
					Intent toMain = new Intent(activity, MainActivity.class);
					activity.startActivity(toMain);
					Apply.ApplyInfo info = null;
					info = JsonUtils.fromJson(json.getJSONObject("Result").toString(), Apply.ApplyInfo.class);
					Intent toApplyDetail = new Intent(activity, ApplyDetailActivity.class);
					toApplyDetail.putExtra("ApplyInfo", info);
					activity.startActivity(toApplyDetail);
				} else {
					String msg = json.getString("Message");
					FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
					builder.setMessage(msg).setPositiveButton("我知道了", new CreditRobotFinishClickListener(this));
					final Dialog dialog = builder.create();
					// Touch outside is disabled and back is routed to
					// CreditRobotDialogKeyListener, so both exits finish the activity.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnKeyListener(new CreditRobotDialogKeyListener(this));
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if (tag.equals("CreditRobotActivity.Get")) {
			activity.titleView.setText("推荐结果");
			activity.showFailResult("网络连接失败，请检查您的网络设置。");
			activity.animHelper.stop();
		} else if (tag.equals("CreditRobotActivity.CreateApply")) {
			DialogUtils.dismissLoading();
			DialogUtils.showTip(activity, "借款申请创建失败，请重新尝试创建");
		}
	}
}
