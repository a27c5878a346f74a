/*
 * Applies a choice from an options dialog to one corporation form element and its EditText, and
 * shows or hides the following fields through the fragment.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.ui.archives.bean.Element;

class CorporationDialogListener implements DialogInterface.OnClickListener {

	final ArchievsCompanyCorporationFragment fragment;
	private final EditText editText;
	private final Element element;
	private final String[] options;

	CorporationDialogListener(ArchievsCompanyCorporationFragment fragment, EditText editText, Element element, String[] options) {
		this.fragment = fragment;
		this.editText = editText;
		this.element = element;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface arg0, int choice) {
		// Index 0 hides the following fields and stores "true"; any other index shows them and
		// stores "false", so with three options index 2 also maps to "false".
		if (choice == 0)
			ArchievsCompanyCorporationFragment.dispatchFollowingVisibility(fragment, View.GONE, editText);
		else {
			ArchievsCompanyCorporationFragment.dispatchFollowingVisibility(fragment, View.VISIBLE, editText);
		}
		element.setValue(choice == 0 ? "true" : "false");
		// choice must be a valid index into options.
		editText.setText(options[choice]);
	}

}
