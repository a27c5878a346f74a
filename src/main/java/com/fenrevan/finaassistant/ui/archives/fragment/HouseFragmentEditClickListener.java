/*
 * Click handler that passes the clicked view's id and the edit given at construction to the house
 * fragment's handleItemClick. The edit is fixed per listener rather than taken from the clicked
 * view.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;
import android.widget.EditText;

class HouseFragmentEditClickListener implements View.OnClickListener {

	private final EditText editText;
	final ArchivesPersonalAssetsHouseFragment fragment;

    HouseFragmentEditClickListener(final ArchivesPersonalAssetsHouseFragment fragment, final EditText editText) {
		super();
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void onClick(final View v) {
        fragment.handleItemClick(v.getId(), editText);
	}

}
