/*
 * Forwards a click on a family form row to the fragment's onFieldEdit with the clicked view's id
 * and the EditText that the row's ItemViewHolder returns at the moment of the click, leaving the
 * choice of editor to the fragment.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class FamilyFieldClickListener implements View.OnClickListener {
    final ArchivesPersonalFamilyFragment fragment;
    private final ItemViewHolder dataSource;

    FamilyFieldClickListener(ArchivesPersonalFamilyFragment fragment, ItemViewHolder dataSource) {
        this.fragment = fragment;
        this.dataSource = dataSource;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFieldEdit(view.getId(), this.dataSource.getValueEdit());
    }
}
