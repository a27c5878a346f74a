/*
 * Passes an edit tap on a co-owner row to the activity's openOwerEditor with the bound record and
 * a fixed title string for property co-owner information.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.archives.bean.Ower;

class OwerEditListener implements View.OnClickListener {

	final AssetsHouseSociusAdapter adapter;
	private final Ower ower;

	OwerEditListener(AssetsHouseSociusAdapter adapter, Ower ower) {
		this.adapter = adapter;
		this.ower = ower;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openOwerEditor(this.ower, "房产共有人信息");
	}
}
