/*
 * Runs the bank filter on every edit with the whole current text, so clearing the field, as the
 * cancel button does, restores the full list.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchBankActivity activity;

	SearchTextWatcher(SearchBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterBanks(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
