/*
 * Click listener for one row. It passes the clicked view's id and the holder's value edit text to
 * the fragment's focusInput.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class CompanyMemberFeeClickListener implements View.OnClickListener {

    final ArchivesCompanyMemberFeeFragment outerFragment;

    private final ItemViewHolder itemInfo;

    CompanyMemberFeeClickListener(ArchivesCompanyMemberFeeFragment fa,
            ItemViewHolder itemInfo) {
        this.outerFragment = fa;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {
        // The id comes from the clicked view, so each row's view must carry the id the fragment
        // expects.
        outerFragment.focusInput(v.getId(), itemInfo.getValueEdit());
    }
}
