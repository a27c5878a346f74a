package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * One callback serves the register form's two requests told apart by tag: TEN asks for the SMS
 * code, ELEVEN posts the form. A refused code request stops the countdown so the user can ask
 * again; a registered user goes back to the login screen.
 */
class UserRegistCallback extends ResponseCallback {

    final UserRegistActivity activity;

    UserRegistCallback(UserRegistActivity activity, ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        ResultInfo ri = JsonUtils.fromJson(result, ResultInfo.class);
        if (UserRegistActivity.TAG_SEND_CODE.equals(tag)) {
            if (!ri.Status) {
                resetCodeButton();
                DialogUtils.showDialog(activity, ri.Message, "我知道了");
            }
        } else if (UserRegistActivity.TAG_REGIST.equals(tag)) {
            DialogUtils.dismissLoading();
            if (ri.Status) {
                DialogUtils.showToast(activity, "注册成功，请登录");
                activity.finish();
            } else {
                DialogUtils.showDialog(activity, ri.Message, "我知道了");
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (UserRegistActivity.TAG_SEND_CODE.equals(tag)) {
            resetCodeButton();
        } else {
            DialogUtils.dismissLoading();
        }
        DialogUtils.showToast(activity, R.string.fail_message);
    }

    /** The countdown handler restores the button when it is handed a count of 0. */
    private void resetCodeButton() {
        activity.countdownHandler.removeMessages(0);
        activity.countdownHandler.obtainMessage(0, 0).sendToTarget();
    }
}
