/*
 * Receives the result of saving the ID card details entered in the dialog that MineVerifyCallback
 * opened. On success it resumes the flow with the core data check for the tapped view; on failure
 * it shows a generic toast.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.IdCardHelper;

/**
 * MineFragment保存回调
 */
class MineSaveCallback implements IdCardHelper.IdCardSubmitCallback {

    final MineVerifyCallback parentCallback;
    private final View view;

    MineSaveCallback(MineVerifyCallback parentCallback, View view) {
        this.parentCallback = parentCallback;
        this.view = view;
    }

    @Override
    public void onSuccess(String id) {
        // The view captured at tap time is passed on, so the final step knows which item was
        // tapped.
        parentCallback.mineFragment.checkCoreData(view);
    }

    @Override
    public void onFailure() {
        DialogUtils.showToast(parentCallback.mineFragment.getActivity(), R.string.fail_message);
    }
}
