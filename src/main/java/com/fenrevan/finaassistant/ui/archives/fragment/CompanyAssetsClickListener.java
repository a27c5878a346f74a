/*
 * Click listener bound to one row's ItemViewHolder. It passes the clicked view's id and that row's
 * value edit text to the fragment's onEditClicked.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class CompanyAssetsClickListener implements View.OnClickListener {

    final ArchivesCompanyAssertsFragment outerFragment;

    private final ItemViewHolder itemInfo;

    CompanyAssetsClickListener(ArchivesCompanyAssertsFragment fa,
            ItemViewHolder itemInfo) {
        this.outerFragment = fa;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {
        // The id comes from the clicked view, not from the holder.
        outerFragment.onEditClicked(v.getId(), itemInfo.getValueEdit());
    }
}
