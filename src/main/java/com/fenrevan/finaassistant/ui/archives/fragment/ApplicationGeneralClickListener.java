/*
 * Click handler for one form row in ArchievsApplicationGeneralFragment. On click it passes the
 * clicked view's id and the row's value edit from the ItemViewHolder to onElementClicked, which
 * decides what the click does.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class ApplicationGeneralClickListener implements View.OnClickListener {

	final ArchievsApplicationGeneralFragment fragment;
	private final ItemViewHolder item;

    ApplicationGeneralClickListener(final ArchievsApplicationGeneralFragment fragment,
			final ItemViewHolder viewHolder) {
		super();
		this.fragment = fragment;
		item = viewHolder;
	}

	@Override
    public void onClick(final View view) {
        fragment.onElementClicked(view.getId(), item.getValueEdit());
	}

}
