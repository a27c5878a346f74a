/*
 * Sends clicks on a qualification form row to
 * ArchievsCompanyQualificationFragment.performEditClick with the view id and the row's value
 * EditText.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.archives.ItemViewHolder;

// 列表项点击监听器
class QualificationClickListener implements android.view.View.OnClickListener {
	final ArchievsCompanyQualificationFragment fragment;
	private final ItemViewHolder source;

	QualificationClickListener(ArchievsCompanyQualificationFragment fragment, ItemViewHolder source) {
		this.fragment = fragment;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		// getValueEdit is called on each click rather than cached.
		ArchievsCompanyQualificationFragment.performEditClick(fragment, v.getId(), source.getValueEdit());
	}

}
