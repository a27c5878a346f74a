/*
 * Handles the JSON reply of the set-new-password request for SetNewPswActivity. Both outcomes
 * close the loading indicator first; a successful reply with Status true shows a toast and
 * finishes the activity, Status false shows the server's Message in a dialog, and a network
 * failure shows the no-network toast.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.SetNewPswResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class SetNewPswCallback extends JsonCallback<SetNewPswResultInfo> {

    final SetNewPswActivity activity;

    SetNewPswCallback(SetNewPswActivity activity, ResultListener resultListener,
                      Class cls) {
        super(resultListener, cls);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, SetNewPswResultInfo result) {
        DialogUtils.dismissLoading();
        if (result.Status) {
            DialogUtils.showToast(activity, "登录密码修改成功，请用新的登录密码重新登录");
            activity.finish();
        } else {
            DialogUtils.showDialog(activity, result.Message, "我知道了");
        }
        // Re-enabled on every success path, including after finish(), so a rejected attempt can be
        // submitted again.
        activity.confirmButton.setEnabled(true);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
        DialogUtils.showToast(activity, R.string.fail_notNetwork);
        // Re-enabled here too so the user can retry after a network failure.
        activity.confirmButton.setEnabled(true);
    }
}
