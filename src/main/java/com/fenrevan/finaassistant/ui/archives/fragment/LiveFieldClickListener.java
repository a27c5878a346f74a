/*
 * Passes a click on a form row of ArchivesPersonalLiveFragment to its onFieldEdit, with the
 * clicked view's id and the EditText that the row's ItemViewHolder returns at click time, so the
 * fragment chooses how that field is edited.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class LiveFieldClickListener implements View.OnClickListener {
    final ArchivesPersonalLiveFragment fragment;
    private final ItemViewHolder dataSource;

    LiveFieldClickListener(ArchivesPersonalLiveFragment fragment, ItemViewHolder dataSource) {
        this.fragment = fragment;
        this.dataSource = dataSource;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFieldEdit(view.getId(), this.dataSource.getValueEdit());
    }
}
