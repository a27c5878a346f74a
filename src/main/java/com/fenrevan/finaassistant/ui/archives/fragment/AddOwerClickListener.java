/*
 * Click handler for one form row. On click it passes the clicked view's id and the row's value
 * edit from the ItemViewHolder to the fragment's focusInput.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class AddOwerClickListener implements View.OnClickListener {

	private final ItemViewHolder item;
	final ArchivesPersonalAssetsAddOwerFragment fragment;

	AddOwerClickListener(final ArchivesPersonalAssetsAddOwerFragment fragment, final ItemViewHolder viewHolder) {
		this.fragment = fragment;
		item = viewHolder;
	}

	@Override
	public void onClick(final View v) {
        this.fragment.focusInput(v.getId(), item.getValueEdit());
	}
}
