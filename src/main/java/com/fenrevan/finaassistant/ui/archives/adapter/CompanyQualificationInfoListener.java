/*
 * Opens the detail screen for one qualification row and waits for a result. It passes the owning
 * activity's ids and the record itself.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;

import java.io.Serializable;

class CompanyQualificationInfoListener implements View.OnClickListener {

	final CompanyQualificationAdapter adapter;
	private final int position;

	CompanyQualificationInfoListener(CompanyQualificationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Written to the activity first, so the tapped index is already stored there before the
		// child screen starts.
		adapter.activity.selectedPosition = position;

		Intent intent = new Intent(adapter.activity, ArchivesInfoActivity.class);
		intent.putExtra("ArchivesFlag", 9);
		intent.putExtra("CreditApplicationId", adapter.activity.creditApplicationId);
		intent.putExtra("CustomerPersonInfoId", adapter.activity.customerPersonInfoId);
		intent.putExtra("CustomerCompanyInfoId", adapter.activity.customerCompanyInfoId);
		// The cast requires CompanyQualificationsInfo to implement Serializable; otherwise a
		// ClassCastException is thrown here.
		intent.putExtra("key_object", (Serializable) adapter.qualifications.get(position));
		adapter.activity.startActivityForResult(intent, 12);
	}

}
