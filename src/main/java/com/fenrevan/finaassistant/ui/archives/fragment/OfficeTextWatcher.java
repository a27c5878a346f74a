/*
 * Copies an office form field's text into its Element as the user types.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class OfficeTextWatcher implements TextWatcher {
	final ArchievsCompanyOfficeFragment fragment;
	private final Element element;

	OfficeTextWatcher(ArchievsCompanyOfficeFragment fragment, Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The full current text replaces the stored value on each change; the before and after
		// hooks are left empty.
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
