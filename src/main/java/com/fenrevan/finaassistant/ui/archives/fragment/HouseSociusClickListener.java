/*
 * Opens ArchivesAssetsHouseSociusActivity on click. It passes applicationId as "id",
 * fromPersonInfo as "isCustomer" and personInfoId as "CustomerPersonInfoId". These fields are read
 * at click time, so the extras carry their values when the user taps.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.ui.archives.ArchivesAssetsHouseSociusActivity;

class HouseSociusClickListener implements View.OnClickListener {

	final ArchivesPersonalAssetsHouseFragment fragment;

    HouseSociusClickListener(final ArchivesPersonalAssetsHouseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(fragment.context, ArchivesAssetsHouseSociusActivity.class);
		intent.putExtra("id", fragment.applicationId);
		intent.putExtra("isCustomer", fragment.fromPersonInfo);
		intent.putExtra("CustomerPersonInfoId", fragment.personInfoId);
		fragment.startActivity(intent);
	}

}
