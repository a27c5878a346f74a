/*
 * Applies a yes/no choice to a CoreDataActivity form row. The chosen label is shown in the row's
 * choice view and stored as the row item's keyName, with the view and item sharing one index.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

class YesNoChoiceListener implements DialogInterface.OnClickListener {
	final CoreDataItemClickListener owner;
	private final int position;
	private final String[] items;

	YesNoChoiceListener(CoreDataItemClickListener owner, int position, String[] items) {
		this.owner = owner;
		this.position = position;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TextView choiceView = (TextView) owner.activity.infoLayout.
				getChildAt(position).findViewById(R.id.coredata_lv_item_tv_choice);
		// which is the tapped index in the same items array the dialog was built from, so 0 is the
		// first option.
		choiceView.setText(items[which]);
		owner.activity.items.get(position).keyName = items[which];
	}
}
