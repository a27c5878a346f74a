/*
 * Click handler that toggles the navigation drawer of the host activity. The fragment must be
 * attached to a MainActivity, or the cast throws.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.fenrevan.finaassistant.activity.MainActivity;

/**
 * MainActivity点击事件
 */
class ApplyMainActivityClickListener implements View.OnClickListener {

    final ApplyFragment applyFragment;

    ApplyMainActivityClickListener(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) applyFragment.getActivity()).toggleDrawer();
    }
}
