/*
 * Retry handler for MineFragment. It calls toggleView on the loading and empty-prompt views, then
 * resends only the requests whose flags are still false. MineInfoResponseCallback sets those flags
 * when replies arrive, so data already received is not fetched again.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

/**
 * 个人信息刷新点击事件
 */
class MineRefreshClickListener implements View.OnClickListener {

    final MineFragment mineFragment;

    MineRefreshClickListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        mineFragment.loadingUtil.toggleView(false,
                false,
                mineFragment.loadingView, mineFragment.emptyPromptView);
        if (!mineFragment.productTypesLoaded) {
            mineFragment.requestProductTypes();
        }
        if (!mineFragment.applyStatusLoaded) {
            mineFragment.requestApplyStatus();
        }
        if (!mineFragment.isPartner) {
            mineFragment.requestOwnerPhone();
        }
        if (!mineFragment.coreDataLoaded) {
            mineFragment.requestCoreData();
        }
    }
}
