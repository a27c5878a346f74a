package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

/**
 * Copies every text change into the bound Element, so the element always holds the edit's current
 * text. The before and after hooks do nothing.
 */
class BaseFragmentTextWatcher implements TextWatcher {

	private final Element element;
	final ArchivesPersonalAssetsBaseFragment fragment;

    BaseFragmentTextWatcher(final ArchivesPersonalAssetsBaseFragment fragment, final Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void afterTextChanged(final Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2,
			final int paramInt3) {
	}

	@Override
	public void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2,
			final int paramInt3) {
		element.setValue(paramCharSequence.toString());
	}
}
