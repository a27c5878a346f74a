/*
 * Runnable that asks the fragment to show the soft keyboard for one edit text. As a Runnable, it
 * lets the caller post this request to run later.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.widget.EditText;

class CompanySigningFocusRunnable implements java.lang.Runnable {

    final ArchievsCompanySigningFragment outerFragment;

	private final EditText editText;
	
	CompanySigningFocusRunnable(ArchievsCompanySigningFragment fa,EditText editText) {
	    this.outerFragment = fa;
		this.editText = editText;
	}

	@Override
	public void run() {
	    // The fragment's context is read when run() executes, not when the Runnable is built.
	    outerFragment.showKeyboard(outerFragment.context, editText);
	}
	
}
