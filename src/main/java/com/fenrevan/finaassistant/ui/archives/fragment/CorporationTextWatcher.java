/*
 * Mirrors whatever is typed in a corporation form field into its Element.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class CorporationTextWatcher implements TextWatcher {
	final ArchievsCompanyCorporationFragment fragment;
	private final Element element;

	CorporationTextWatcher(ArchievsCompanyCorporationFragment fragment, Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The whole current text, not just the changed range, is copied on every change, so the
		// element tracks the field's full text; the before and after hooks do nothing.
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
