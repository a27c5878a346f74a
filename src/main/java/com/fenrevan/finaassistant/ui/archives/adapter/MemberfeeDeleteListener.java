/*
 * Hands a delete tap on a membership-fee row to the activity's showDeleteDialog, passing the row
 * index captured when the row was bound.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.View;

class MemberfeeDeleteListener implements View.OnClickListener {

	final MemberfeeAdapter adapter;
	private final int position;

	MemberfeeDeleteListener(MemberfeeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showDeleteDialog(position);
	}
}
