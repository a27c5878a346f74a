/*
 * Dialog button handler that only dismisses the dialog it was clicked in and leaves the member-fee
 * list untouched.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class MemberFeeDismissListener implements DialogInterface.OnClickListener {	 
	
	final ArchivesMemberfeeListsActivity activity;
		
	MemberFeeDismissListener(ArchivesMemberfeeListsActivity activity) {		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
