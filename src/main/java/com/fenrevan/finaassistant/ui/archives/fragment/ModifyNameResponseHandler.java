/*
 * Handles the reply to a name change request, parsed as LoginInfo. When Status is true, the
 * trimmed text of the fragment's name field is returned to the caller as the name extra with
 * RESULT_OK, a success toast is shown and the activity finishes. Otherwise the server's Message is
 * shown in an alert. A network failure shows the generic failure message.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class ModifyNameResponseHandler extends JsonCallback<LoginInfo> {
    final ModifyNameFragment fragment;

    ModifyNameResponseHandler(ModifyNameFragment fragment, ResultListener callback, Class type) {
        super(callback, type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, LoginInfo data) {
        if (data.Status) {// 保存成功
            // The name comes from the field when the reply arrives, not from the reply itself.
            String name = fragment.nameEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("name", name);
            fragment.getActivity().setResult(
                    fragment.getActivity().RESULT_OK, intent);
            DialogUtils.showToast(fragment.getActivity(), "保存成功");
            fragment.getActivity().finish();
        } else {// 保存失败
            DialogUtils.showAlert(fragment.activity, data.Message, "我知道了");
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.showMessage(fragment.getActivity(), R.string.fail_message);
    }
}
