/*
 * Copies the text of one edit field into its bound Element on every change. The before and after
 * callbacks are empty.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * TextWatcher of ArchivesCompanyMemberFeeFragment.
 */
class CompanyMemberFeeTextWatcher implements TextWatcher {

    final ArchivesCompanyMemberFeeFragment outerFragment;

	private final Element element;


	CompanyMemberFeeTextWatcher(ArchivesCompanyMemberFeeFragment fa,Element element) {
	    this.outerFragment = fa;
		this.element = element;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full text replaces the value on each change, so clearing the field stores an empty
		// string.
		element.setValue(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
