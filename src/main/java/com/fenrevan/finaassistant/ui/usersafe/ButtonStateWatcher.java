/*
 * Enables or disables the next button of a ChceckPSDActivity as its watched text field changes:
 * any non-empty text turns the button blue and clickable, and empty text turns it grey and
 * unclickable.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ButtonStateWatcher implements TextWatcher {
	final ChceckPSDActivity activity;

	ButtonStateWatcher(ChceckPSDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, so clearing the field disables the button again at once.
		if (!s.toString().equals("")) {
			this.activity.nextButton.setButtonColor(Color.parseColor("#008ECC"));
			this.activity.nextButton.setEnabled(true);
		} else {
			this.activity.nextButton.setButtonColor(Color.parseColor("#DDDCE1"));
			this.activity.nextButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
