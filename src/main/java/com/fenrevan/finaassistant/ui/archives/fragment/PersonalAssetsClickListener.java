/*
 * Click handler for one form row. On click it passes the fragment, the clicked view's id and the
 * row's value edit to the static ArchivesPersonalAssetsFragment.startItemEdit.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class PersonalAssetsClickListener implements View.OnClickListener {

	final ArchivesPersonalAssetsFragment fragment;
	private final ItemViewHolder item;

    PersonalAssetsClickListener(final ArchivesPersonalAssetsFragment fragment, final ItemViewHolder viewHolder) {
		this.fragment = fragment;
		item = viewHolder;
	}

	@Override
    public void onClick(final View v) {
        ArchivesPersonalAssetsFragment.startItemEdit(fragment, v.getId(), item.getValueEdit());
	}
}
