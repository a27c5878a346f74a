/*
 * Receives the outcome of saving the ID card details entered in the dialog that ApplyCheckCallback
 * opened. On success the flow continues to creating the application; on failure a save-failed
 * message is shown.
 */
package com.fenrevan.finaassistant.fragment;

import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.IdCardHelper;

/**
 * ApplyFragment保存回调
 */
class ApplySaveCallback implements IdCardHelper.IdCardSubmitCallback {

    final ApplyCheckCallback checkCallbackParent;

    ApplySaveCallback(ApplyCheckCallback checkCallbackParent) {
        this.checkCallbackParent = checkCallbackParent;
    }

    @Override
    public void onSuccess(String id) {
        // Walks back through the callback chain to reach the fragment.
        checkCallbackParent.checkListener.applyFragment.createApply();
    }

    @Override
    public void onFailure() {
        DialogUtils.showMessage(checkCallbackParent.checkListener.applyFragment.getActivity(), "保存失败");
    }
}
