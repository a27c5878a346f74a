/*
 * Click handler for one form row in ArchivesPersonalAssetsBaseFragment. On click it passes the
 * clicked view's id and the row's value edit from the ItemViewHolder to onFieldClicked.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class BaseFragmentClickListener implements View.OnClickListener {

	final ArchivesPersonalAssetsBaseFragment fragment;
	private final ItemViewHolder item;

    BaseFragmentClickListener(final ArchivesPersonalAssetsBaseFragment fragment, final ItemViewHolder viewHolder) {
		this.fragment = fragment;
		item = viewHolder;
	}

	@Override
    public void onClick(final View v) {
        fragment.onFieldClicked(v.getId(), item.getValueEdit());
	}

}
