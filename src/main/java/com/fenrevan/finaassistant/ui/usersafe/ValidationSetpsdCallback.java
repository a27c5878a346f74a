/*
 * Routes string replies for two requests of ValidationSetpsdActivity by tag and parses each into
 * ResultInfo. TEN either marks codeSent or resets the get-code button and shows the server
 * message. TWELVE closes the loading indicator, then on success shows a message and starts a
 * countdown timer, or on rejection clears submitting and re-enables the sure button. Network
 * failures follow the same per-tag cleanup with a failure toast.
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

class ValidationSetpsdCallback extends ResponseCallback {

    final ValidationSetpsdActivity activity;

    ValidationSetpsdCallback(ValidationSetpsdActivity activity,
                             ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        // Tags other than TEN and TWELVE match neither branch and are ignored, in both onSuccess
        // and onFailure.
        if ("ValidationSetpsdActivity.TEN".equals(tag)) {
            ResultInfo ri = JsonUtils.fromJson(result, ResultInfo.class);
            // On rejection the get-code button is reset before the dialog, so the user can request
            // a code again.
            if (!ri.Status) {
                activity.resetGetCodeButton();
                DialogUtils.showDialog(activity, ri.Message, "我知道了");
            } else if (ri.Status) {
                activity.codeSent = true;
            }
        } else if ("ValidationSetpsdActivity.TWELVE".equals(tag)) {
            // Only the TWELVE branch closes the loading indicator; the TEN branch never touches
            // it.
            DialogUtils.dismissLoading();
            ResultInfo ri = JsonUtils.fromJson(result, ResultInfo.class);
            if (ri.Status) {
                DialogUtils.showDialog(activity, "登录密码修改成功，请用新的密码重新登录");
                // The timer runs 1500 ms with a 1000 ms interval and is stored on the activity so
                // the activity keeps a handle to it.
                activity.redirectTimer = activity.new RelogCountDownTimer(1500L, 1000L);
                activity.redirectTimer.start();
            } else {
                // Clearing submitting and re-enabling the button lets the user send the form again
                // after a rejection.
                activity.submitting = false;
                activity.sureButton.setEnabled(true);
                DialogUtils.showDialog(activity, ri.Message, "我知道了");
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {

        if ("ValidationSetpsdActivity.TEN".equals(tag)) {
            activity.resetGetCodeButton();
            DialogUtils.showToast(activity, R.string.fail_message);
        } else if ("ValidationSetpsdActivity.TWELVE".equals(tag)) {
            DialogUtils.dismissLoading();
            // Same reset as a rejected submission, so a network error never leaves the form
            // locked.
            activity.submitting = false;
            activity.sureButton.setEnabled(true);
            DialogUtils.showToast(activity, R.string.fail_message);
        }
    }
}
