/*
 * Keeps one Element's value in step with an edit's text for the house fragment. Each change copies
 * the full current text into the element, and the before and after hooks do nothing.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class HouseFragmentTextWatcher implements TextWatcher {
	private final Element element;
	final ArchivesPersonalAssetsHouseFragment fragment;

    HouseFragmentTextWatcher(final ArchivesPersonalAssetsHouseFragment fragment, final Element element) {
		this.fragment = fragment;
		this.element = element;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// This also fires for programmatic setText once the watcher is attached, so filling the
		// edit from code overwrites the element too.
		element.setValue(s.toString());
	}
}
