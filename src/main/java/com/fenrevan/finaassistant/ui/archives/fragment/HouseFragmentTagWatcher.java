/*
 * Writes the comment edit's text into an element chosen at change time. The index is read from
 * commentEdit's tag on every change, so retagging the edit sends later input to another element.
 * The tag must hold an Integer index inside elements.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class HouseFragmentTagWatcher implements TextWatcher {

	final ArchivesPersonalAssetsHouseFragment fragment;

    HouseFragmentTagWatcher(final ArchivesPersonalAssetsHouseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// the edit's tag holds the index of the element it edits
		fragment.elements.get((Integer) fragment.commentEdit.getTag()).setValue(
				s.toString());
	}
}
