/*
 * Writes the occupation picked in the dialog into row 0's choice view. It also stores it as the
 * keyName of the item at the stored option, which CoreDataItemClickListener passes as 0.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

class OccupationChoiceListener implements DialogInterface.OnClickListener {
	final CoreDataItemClickListener owner;
	private final int option;

	OccupationChoiceListener(CoreDataItemClickListener owner, int option) {
		this.owner = owner;
		this.option = option;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		TextView choiceView = (TextView) owner.activity.infoLayout.
				getChildAt(0).findViewById(R.id.coredata_lv_item_tv_choice);
		// which indexes infoNames, the same array the dialog was built from.
		choiceView.setText(owner.activity.infoNames[which]);
		owner.activity.items.get(option).keyName = owner.activity.infoNames[which];
	}
}
