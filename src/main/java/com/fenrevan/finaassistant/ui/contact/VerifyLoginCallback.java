package com.fenrevan.finaassistant.ui.contact;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response callback for VerifyLoginActivity: a passed code (VERIFY) opens the call records; a
 * refused request shows the server's message.
 */
class VerifyLoginCallback extends ResponseCallback {
    final VerifyLoginActivity activity;

    VerifyLoginCallback(VerifyLoginActivity verifyLoginActivity, ResultListener resultListener) {
        super(resultListener);
        this.activity = verifyLoginActivity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            if (!json.optBoolean("Status")) {
                activity.callRecordsView.setEnabled(true);
                DialogUtils.showTipDialog(activity, json.optString("Message"), "我知道了");
                return;
            }
            if (VerifyLoginActivity.TAG_VERIFY.equals(tag)) {
                // type 2 打开通话记录
                Intent intent = new Intent(activity, OnlineMaterialListActivity.class);
                intent.putExtra("CreditApplicationId", activity.getCreditApplicationId());
                // without an application (from the archives) the list asks for the customer's own
                intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(activity, "UserInfo", "USERID", ""));
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.callRecordsView.setEnabled(true);
            DialogUtils.showMessage(activity, R.string.fail_message);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        activity.callRecordsView.setEnabled(true);
        DialogUtils.showMessage(activity, R.string.fail_message);
    }
}
