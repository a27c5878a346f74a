/*
 * Handles the server's reply to a password change, closing the progress dialog first on every
 * path. On success it clears the saved password, opens the login screen with forget=1 and wipes
 * the UserInfo preferences, so the user must sign in again. A rejection shows the server's message
 * in a dialog, and a network failure shows a generic toast.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 响应回调
 */
class ChangePwdResponseCallback extends JsonCallback<LoginInfo> {

    final ChangePwdFragment changePwdFragment;

    ChangePwdResponseCallback(ChangePwdFragment changePwdFragment, ResultListener callback, Class<LoginInfo> tClass) {
        super(callback, tClass);
        this.changePwdFragment = changePwdFragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, LoginInfo entity) {
        changePwdFragment.progressDialog.dismiss();
        // Status false means the server rejected the change; its reason is in entity.Message.
        if (entity.Status) {
            changePwdFragment.clearSavedPassword();
            Intent i = new Intent(changePwdFragment.getActivity(),LoginActivity.class);
            i.putExtra("forget",1);
            changePwdFragment.startActivity(i);
            PreferenceUtils.clear(changePwdFragment.getActivity(),"UserInfo");
        } else {
            changePwdFragment.showDialog("知道了", entity.Message);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        changePwdFragment.progressDialog.dismiss();
        DialogUtils.showToast(changePwdFragment.getActivity(), R.string.fail_message);
    }
}
