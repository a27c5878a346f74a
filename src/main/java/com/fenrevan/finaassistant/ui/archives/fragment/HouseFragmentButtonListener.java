/*
 * On any click of the view it is attached to, this asks the house fragment to show its housing
 * tip.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

class HouseFragmentButtonListener implements View.OnClickListener {

	final ArchivesPersonalAssetsHouseFragment fragment;

    HouseFragmentButtonListener(final ArchivesPersonalAssetsHouseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.showHousingTip();
	}

}
