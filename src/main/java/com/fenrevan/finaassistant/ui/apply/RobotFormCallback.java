/*
 * Handles the check of the robot form. Any successful response, whatever its tag or body, hides
 * loading and submits the form; a failure hides loading and shows a retry message.
 */
package com.fenrevan.finaassistant.ui.apply;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 检查用户提交信息是否完备
 */
class RobotFormCallback extends ResponseCallback {

    final RobotFormActivity activity;

    RobotFormCallback(RobotFormActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String body) {
        DialogUtils.dismissLoading();
        activity.submitForm();
        // firstCheck becomes true in both outcomes, here only after submitForm has run.
        activity.firstCheck = true;
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
        activity.firstCheck = true;
        DialogUtils.showMessage(activity, "数据校验失败，请重试");
    }
}
