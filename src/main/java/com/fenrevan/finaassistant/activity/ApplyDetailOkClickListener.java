/*
 * Positive-button handler that cancels its dialog, so that dialog's OnCancelListener, such as
 * AuthorizeCancelListener, runs next.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class ApplyDetailOkClickListener implements DialogInterface.OnClickListener{
	final ApplyDetailRequestCallback owner;
	ApplyDetailOkClickListener(ApplyDetailRequestCallback owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
