/*
 * Dialog button handler that just closes the dialog, leaving the uploaded list and the database
 * untouched.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final UplaodedFragment fragment;
	
	CancelClickListener(UplaodedFragment fr) {
		this.fragment = fr;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
