package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class VocationCancelListener implements DialogInterface.OnClickListener {
	
	final VocationPickerDialog picker;
	
	VocationCancelListener(VocationPickerDialog picker) {
		this.picker = picker;
	}

	/**
	 * Empty. The dialog button closes the dialog and nothing is reported.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
