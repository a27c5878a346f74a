/*
 * Asks the input method manager of the owner's activity to show the soft keyboard for one input,
 * with no flags, each time the runnable is run.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {

	final RobotFormEditor owner;
	private final EditText input;

	ShowKeyboardRunnable(RobotFormEditor editor, EditText input) {
		this.owner = editor;
		this.input = input;
	}

	public void run() {
		((InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(input, 0);
	}
}
