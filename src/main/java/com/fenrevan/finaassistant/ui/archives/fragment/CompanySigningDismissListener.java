/*
 * Cancel-button listener that only dismisses its dialog and changes neither the input nor the
 * fragment's state.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.view.View;

class CompanySigningDismissListener implements View.OnClickListener {

    final ArchievsCompanySigningFragment outerFragment;

	/**
	 * The dialog this button closes; it is set once at construction.
	 */
	private final AlertDialog dialog;
	
	CompanySigningDismissListener(ArchievsCompanySigningFragment fa,AlertDialog dialog) {
	    this.outerFragment = fa;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
		dialog.dismiss();
	}
	
}
