/*
 * Click handler that starts the create-application flow by fetching the user's ID card. The result
 * arrives in ApplyCheckCallback, which reaches the fragment through this listener.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.IdCardHelper;

/**
 * ApplyFragment检查事件
 */
class ApplyCheckClickListener implements View.OnClickListener {

    final ApplyFragment applyFragment;

    ApplyCheckClickListener(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void onClick(View v) {
        // The host activity must be a BaseActivity, or the cast throws.
        IdCardHelper.fetchIdCard((BaseActivity) applyFragment.getActivity(), new ApplyCheckCallback(this));
    }
}
