/*
 * Opens the detail screen for one membership-fee row, sending the activity's ids and the record.
 * The tapped index is stored on the activity first.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;

import java.io.Serializable;

class MemberfeeInfoListener implements View.OnClickListener {
	final MemberfeeAdapter adapter;
	private final int position;

	MemberfeeInfoListener(MemberfeeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedPosition = position;

		Intent intent = new Intent(adapter.activity, ArchivesInfoActivity.class);
		// This is the same detail screen the qualification listener opens, with a different
		// ArchivesFlag value and the same request code, 12.
		intent.putExtra("ArchivesFlag", 12);
		intent.putExtra("CreditApplicationId", adapter.activity.creditApplicationId);
		intent.putExtra("CustomerPersonInfoId", adapter.activity.customerPersonInfoId);
		intent.putExtra("CustomerCompanyInfoId", adapter.activity.customerCompanyInfoId);
		// Requires CompanyMemberFeeInfo to implement Serializable; otherwise the cast throws.
		intent.putExtra("key_object", (Serializable) adapter.memberFees.get(position));
		adapter.activity.startActivityForResult(intent, 12);
	}
}
