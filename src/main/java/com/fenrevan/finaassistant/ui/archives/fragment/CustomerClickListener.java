/*
 * Passes clicks on a customer form row to ArchievsCompanyCustomerFragment.dispatchFieldClick with
 * the view id and the row's value EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

class CustomerClickListener implements android.view.View.OnClickListener {
	final ArchievsCompanyCustomerFragment fragment;
	private final ItemViewHolder source;

	CustomerClickListener(ArchievsCompanyCustomerFragment fragment, ItemViewHolder source) {
		this.fragment = fragment;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		// The holder is asked for its EditText on each click.
		ArchievsCompanyCustomerFragment.dispatchFieldClick(fragment, v.getId(), source.getValueEdit());
	}

}
