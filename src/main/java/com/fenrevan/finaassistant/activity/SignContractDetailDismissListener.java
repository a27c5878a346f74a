/*
 * Dialog button handler for SignContractDetailActivity whose only effect is to close the dialog it
 * was clicked in.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

class SignContractDetailDismissListener implements DialogInterface.OnClickListener {
	final SignContractDetailActivity activity;

	SignContractDetailDismissListener(SignContractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
