/*
 * Dialog button handler that calls dismiss on the clicked dialog twice and touches no activity
 * state.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class SigningPhotosDoubleDismissListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosDoubleDismissListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		arg0.dismiss();
	}
}
