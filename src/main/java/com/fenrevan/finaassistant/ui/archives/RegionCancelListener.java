/*
 * Negative-button handler for RegionPickerDialog whose click reports nothing to the picker's
 * listener.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class RegionCancelListener implements DialogInterface.OnClickListener {
	
	final RegionPickerDialog picker;
	
	RegionCancelListener(RegionPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
