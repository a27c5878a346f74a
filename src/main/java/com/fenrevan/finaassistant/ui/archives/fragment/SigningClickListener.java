/*
 * Hands clicks on a signing form row to the fragment's onEditClicked with the view id and the
 * row's value EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class SigningClickListener implements android.view.View.OnClickListener {
	final ArchievsCompanySigningFragment fragment;
	private final ItemViewHolder source;

	SigningClickListener(ArchievsCompanySigningFragment fragment, ItemViewHolder source) {
		this.fragment = fragment;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		// The EditText is fetched from the holder at click time.
		fragment.onEditClicked(v.getId(), source.getValueEdit());
	}

}
