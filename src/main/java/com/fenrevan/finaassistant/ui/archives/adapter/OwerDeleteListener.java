/*
 * Passes a delete tap on a co-owner row to the activity's confirmDelete with the record bound to
 * that row. This class does nothing beyond that call.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.archives.bean.Ower;

class OwerDeleteListener implements View.OnClickListener {

	final AssetsHouseSociusAdapter adapter;
	private final Ower ower;

	OwerDeleteListener(AssetsHouseSociusAdapter adapter, Ower ower) {
		this.adapter = adapter;
		this.ower = ower;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.confirmDelete(this.ower);
	}
}
