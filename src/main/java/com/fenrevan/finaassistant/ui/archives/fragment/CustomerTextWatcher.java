/*
 * Keeps one customer form Element in step with its EditText by copying the text on each change.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

// 文本值变更监听器
class CustomerTextWatcher implements TextWatcher {
	final ArchievsCompanyCustomerFragment fragment;
	private final Element element;

	CustomerTextWatcher(ArchievsCompanyCustomerFragment fragment, Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
		// s is the full text after the edit, so typing "ab" and then "c" stores "abc", not "c";
		// the other two callbacks are empty.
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
