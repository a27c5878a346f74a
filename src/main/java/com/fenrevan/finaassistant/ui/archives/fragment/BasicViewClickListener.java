/*
 * Forwards a click on a form row to the fragment's onFieldClicked. It passes the clicked view's id
 * and the value edit field of the holder given at construction.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class BasicViewClickListener implements View.OnClickListener {
    final ArchivesPersonalBasicFragment fragment;
    private final ItemViewHolder action;

    BasicViewClickListener(ArchivesPersonalBasicFragment fragment, ItemViewHolder holder) {
        this.fragment = fragment;
        this.action = holder;
    }

    @Override
    public void onClick(View v) {
        fragment.onFieldClicked(v.getId(), action.getValueEdit());
    }
}
