/*
 * Routes clicks on an office form row to ArchievsCompanyOfficeFragment.performEditClick with the
 * clicked view's id and the row's value EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

// 列表项点击监听器
class OfficeClickListener implements android.view.View.OnClickListener {
    final ArchievsCompanyOfficeFragment fragment;
    private final ItemViewHolder source;

    OfficeClickListener(ArchievsCompanyOfficeFragment fragment, ItemViewHolder source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // The EditText is looked up from the holder at click time.
        ArchievsCompanyOfficeFragment.performEditClick(fragment, v.getId(), source.getValueEdit());
    }

}
