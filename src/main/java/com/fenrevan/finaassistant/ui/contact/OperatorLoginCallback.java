package com.fenrevan.finaassistant.ui.contact;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DialogUtils;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response callback for OperatorLoginActivity: the operator account (INFO), the code requests
 * (SEND_CODE, IMAGE_CODE) and the login (LOGIN). A refused request shows the server's message.
 */
class OperatorLoginCallback extends ResponseCallback {
    final OperatorLoginActivity activity;

    OperatorLoginCallback(OperatorLoginActivity operatorLoginActivity, ResultListener resultListener) {
        super(resultListener);
        this.activity = operatorLoginActivity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseString) {
        activity.loadingView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(responseString);
            if (!json.optBoolean("Status")) {
                if (OperatorLoginActivity.TAG_LOGIN.equals(tag)) {
                    activity.loginButton.setEnabled(true);
                }
                DialogUtils.showTipDialog(activity, json.optString("Message"), "我知道了");
                return;
            }
            JSONObject result = json.optJSONObject("Result");
            if (OperatorLoginActivity.TAG_INFO.equals(tag) && result != null) {
                activity.numberText.setText(result.optString("PhoneNumber"));
            } else if (OperatorLoginActivity.TAG_IMAGE_CODE.equals(tag)) {
                byte[] image = Base64.decode(json.optString("Result"), Base64.DEFAULT);
                activity.verifyImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            } else if (OperatorLoginActivity.TAG_LOGIN.equals(tag)) {
                Intent intent = new Intent(activity, VerifyLoginActivity.class);
                intent.putExtra("CreditApplicationId", activity.getCreditApplicationId());
                intent.putExtra("OwnerPersonMobilePhone", activity.numberText.getText().toString());
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(tag, null);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        activity.loadingView.setVisibility(View.GONE);
        if (OperatorLoginActivity.TAG_LOGIN.equals(tag)) {
            activity.loginButton.setEnabled(true);
        }
        DialogUtils.showMessage(activity, R.string.fail_message);
    }
}
