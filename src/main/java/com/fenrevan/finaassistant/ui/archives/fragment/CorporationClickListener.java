/*
 * Forwards a click on a corporation form row to the fragment's static dispatchFieldClick, along
 * with the clicked view's id and the row's value EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

// 列表项点击监听器
class CorporationClickListener implements android.view.View.OnClickListener {
    final ArchievsCompanyCorporationFragment fragment;
    private final ItemViewHolder source;

    CorporationClickListener(ArchievsCompanyCorporationFragment fragment, ItemViewHolder source) {
        this.fragment = fragment;
        this.source = source;
    }


    @Override
    public void onClick(View v) {
        // The EditText is fetched from the holder at click time, not when the listener is built.
        ArchievsCompanyCorporationFragment.dispatchFieldClick(fragment, v.getId(), source.getValueEdit());
    }
}
