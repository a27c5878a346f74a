/*
 * Handles a pick in a choice dialog: the picked label goes into the editor's current input, and
 * the picked position is stored as text in both the current form and the editor's value map for
 * that form's table.
 */
package com.fenrevan.finaassistant.common.archives;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final RobotFormEditor owner;

	private final String[] choices;
	private final boolean indexFromOne;
	
	
	ChoiceClickListener(RobotFormEditor editor, String[] choices, boolean indexFromOne) {
		this.owner = editor;
		this.choices = choices;
		this.indexFromOne = indexFromOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.currentInput.setText(choices[which]);
		// With indexFromOne set, the first choice is stored as "1" instead of "0".
		if (indexFromOne) 
			which++;
		owner.valuesByTable.get(owner.currentForm.getTableName()).put(owner.currentForm.getKey(), which + "");
		owner.currentForm.setValue(which + "");
	}
}
