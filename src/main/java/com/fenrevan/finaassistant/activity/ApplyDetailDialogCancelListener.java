/*
 * Dialog button handler that only cancels its dialog; unlike dismiss(), cancel() also runs any
 * OnCancelListener set on that dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailDialogCancelListener implements DialogInterface.OnClickListener{
	final ApplyDetailActivity activity;
	ApplyDetailDialogCancelListener(ApplyDetailActivity activity){
		this.activity = activity;
	}
	
	  public void onClick(DialogInterface dialog, int which){
		  dialog.cancel();
	  }
}
