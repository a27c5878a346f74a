/*
 * Handles the result of the ID card lookup started by ApplyCheckClickListener. When a card is on
 * record, it goes straight to creating an application. Otherwise it opens the ID card entry
 * dialog, and that dialog's ApplySaveCallback creates the application after saving. A lookup error
 * shows a generic failure toast.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.IdCardHelper;

/**
 * ApplyFragment检查回调
 */
class ApplyCheckCallback implements IdCardHelper.IdCardCallback {

    final ApplyCheckClickListener checkListener;

    ApplyCheckCallback(ApplyCheckClickListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onResult(boolean exist, String id) {
        if (exist) {
            checkListener.applyFragment.createApply();
        } else {
            // USERID is read from the UserInfo preferences and is null when none is stored; it is
            // passed to the dialog as is.
            String customerPersonInfoId = checkListener.applyFragment.getActivity()
                    .getSharedPreferences("UserInfo", Activity.MODE_PRIVATE)
                    .getString("USERID", null);

            IdCardHelper.showIdCardDialog((BaseActivity) checkListener.applyFragment.getActivity(), new ApplySaveCallback(this), customerPersonInfoId);
        }
    }

    @Override
    public void onError() {
        DialogUtils.showToast(checkListener.applyFragment.getActivity(), R.string.fail_message);
    }
}
