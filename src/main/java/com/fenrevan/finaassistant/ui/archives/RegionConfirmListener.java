/*
 * Positive-button handler for RegionPickerDialog that passes the picker's current province, city
 * and county ids and names to its listener. setOnRegionSelectedListener must be called before the
 * button is pressed.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class RegionConfirmListener implements DialogInterface.OnClickListener {
	
	final RegionPickerDialog picker;
	
	RegionConfirmListener(RegionPickerDialog picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		picker.listener.onRegionSelected(picker.provinceId, picker.cityId, picker.countyId, picker.provinceName, picker.cityName, picker.countyName);
	}

}
