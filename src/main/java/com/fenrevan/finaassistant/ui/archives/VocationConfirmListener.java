package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class VocationConfirmListener implements DialogInterface.OnClickListener {
	
	final VocationPickerDialog picker;
	
	VocationConfirmListener(VocationPickerDialog picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes names, not ids, in level order. The listener must have been set.
		picker.listener.onVocationSelected(picker.provinceName, picker.cityName, picker.countyName);
	}

}
