package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.View;

class CompanyQualificationDeleteListener implements View.OnClickListener {

	final CompanyQualificationAdapter adapter;
	private final int position;

	CompanyQualificationDeleteListener(CompanyQualificationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 删除前先由页面弹出确认框
		adapter.activity.showDeleteDialog(position);
	}
}
