/*
 * Keeps a qualification form Element equal to its EditText's text.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class QualificationTextWatcher implements TextWatcher {
	final ArchievsCompanyQualificationFragment fragment;
	private final Element element;

	QualificationTextWatcher(ArchievsCompanyQualificationFragment fragment, Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The complete text is stored on every change, so clearing the field clears the value too;
		// the other two hooks do nothing.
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
