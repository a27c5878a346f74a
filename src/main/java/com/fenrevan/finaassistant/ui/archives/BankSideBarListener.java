/*
 * Jumps the bank list to the first row of the touched side-bar letter's section; a section
 * position of -1 means no such section, and the list stays where it is.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.widget.SideBar;

class BankSideBarListener implements SideBar.OnTouchingLetterChangedListener {
	final SearchBankActivity activity;

	BankSideBarListener(SearchBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		char c = s.charAt(0);
		int position = activity.adapter.getPositionForSection(c);
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
