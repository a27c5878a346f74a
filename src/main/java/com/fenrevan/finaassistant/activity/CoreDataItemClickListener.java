/*
 * Opens the editor for one row of CoreDataActivity's form, chosen by the row index given at
 * construction. Row 0 gets the occupation list, rows 1 and 2 an address picker screen, rows 8 and
 * 9 a yes/no dialog, and rows 3 to 6 a have/have-not dialog. Each dialog's listener writes the
 * choice back into the row's view and item. A row with no case, such as 7, does nothing on click.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

class CoreDataItemClickListener implements View.OnClickListener {
	final CoreDataActivity activity;
	private final int option;

	CoreDataItemClickListener(CoreDataActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		switch (option) {
		case 0:
			SingleChoiceDialog occupation = new SingleChoiceDialog(activity);
			occupation.setItems(activity.infoNames,
					new OccupationChoiceListener(this, option));
			occupation.show();
			break;
		case 1:
			Intent choiceHome = new Intent(activity, CommonActivity.class);
			choiceHome.putExtra("fg_key", 0);
			// Both intents are identical, so request code 1 versus 2 is the only thing that tells
			// a home result from a work result.
			activity.startActivityForResult(choiceHome, 1);
			break;
		case 2:
			Intent choiceWork = new Intent(activity, CommonActivity.class);
			choiceWork.putExtra("fg_key", 0);
			activity.startActivityForResult(choiceWork, 2);
			break;
		case 8:
		case 9:
			final String[] items = new String[] { "是", "否" };
			SingleChoiceDialog dialog = new SingleChoiceDialog(activity);
			dialog.setItems(items, new YesNoChoiceListener(this, option, items));
			dialog.show();
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			final String[] options = new String[] { "有", "无" };
			final SingleChoiceDialog dlg = new SingleChoiceDialog(activity);
			dlg.setItems(options, new HasNoChoiceListener(this, option, options));
			dlg.show();
			break;
		}
	}
}
