/*
 * Used as the OnCancelListener of an ApplyDetailActivity dialog: however that dialog is cancelled,
 * authorizeCheckBox is set back to checked.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailCheckCancelListener implements DialogInterface.OnCancelListener{
	final ApplyDetailActivity activity;
	ApplyDetailCheckCancelListener(ApplyDetailActivity activity){
		this.activity = activity;
	}
	   public void onCancel(DialogInterface dialog)
       {
         activity.authorizeCheckBox.setChecked(true);
       }
}
