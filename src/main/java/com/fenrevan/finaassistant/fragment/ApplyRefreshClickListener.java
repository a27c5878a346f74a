/*
 * Click handler that shows ApplyFragment's filter popup, anchored at the fragment's helpButton
 * view.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

/**
 * 显示筛选弹窗点击事件
 */
class ApplyRefreshClickListener implements View.OnClickListener {

    final ApplyFragment applyFragment;

    ApplyRefreshClickListener(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void onClick(View v) {
        applyFragment.showFilterPopup(applyFragment.helpButton);
    }
}
