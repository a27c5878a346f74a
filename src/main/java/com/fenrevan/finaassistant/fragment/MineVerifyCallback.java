/*
 * Handles the ID card lookup for an item tapped in MineFragment. With a card on record, it moves
 * straight to the core data check. Otherwise it opens the ID card entry dialog, whose
 * MineSaveCallback runs the same check after saving. The tapped view is carried through each step,
 * and lookup errors show a generic toast.
 */
package com.fenrevan.finaassistant.fragment;

import android.app.Activity;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.IdCardHelper;

/**
 * MineFragment校验回调
 */
class MineVerifyCallback implements IdCardHelper.IdCardCallback {

    final MineFragment mineFragment;
    private final View view;

    MineVerifyCallback(MineFragment mineFragment, View view) {
        this.mineFragment = mineFragment;
        this.view = view;
    }

    @Override
    public void onResult(boolean exist, String id) {
        if (exist) {
            mineFragment.checkCoreData(view);
        } else {
            // USERID is null when none is stored in UserInfo.
            String customerPersonInfoId = mineFragment.getActivity()
                    .getSharedPreferences("UserInfo", Activity.MODE_PRIVATE)
                    .getString("USERID", null);

            IdCardHelper.showIdCardDialog((BaseActivity) mineFragment.getActivity(), new MineSaveCallback(this, view), customerPersonInfoId);
        }
    }

    @Override
    public void onError() {
        DialogUtils.showToast(mineFragment.getActivity(), R.string.fail_message);
    }
}
