/*
 * Applies a have/have-not choice to a CoreDataActivity form row. The chosen label is shown in the
 * row's choice view and stored as its keyName. For row 6, it also shows or hides row 7's amount
 * input and sets the colour of row 7's label.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

class HasNoChoiceListener implements DialogInterface.OnClickListener {
	final CoreDataItemClickListener owner;
	private final int position;
	private final String[] items;

	HasNoChoiceListener(CoreDataItemClickListener owner, int position, String[] items) {
		this.owner = owner;
		this.position = position;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TextView tvPerformance = (TextView) owner.activity.infoLayout.
				getChildAt(position).findViewById(R.id.coredata_lv_item_tv_choice);
		tvPerformance.setText(items[which]);
		owner.activity.items.get(position).keyName = items[which];
		// row 6 toggles whether the amount field in row 7 is editable
		if (position == 6) {
			TextView badRecord = (TextView) owner.activity.infoLayout.
					getChildAt(7).findViewById(R.id.coredata_lv_item_tv_name);
			EditText edtBadRecord = (EditText) owner.activity.infoLayout.
					getChildAt(7).findViewById(R.id.coredata_lv_item_tv_fill_in);
			TextView unit = (TextView) owner.activity.infoLayout.
					getChildAt(7).findViewById(R.id.coredata_lv_item_tv_yuan);
			// Index 0 is the first option. Choosing it makes row 7's label dark and shows the
			// input and unit. Any other choice clears row 7's text, greys the label and hides
			// both.
			if (which == 0) {
				badRecord.setTextColor(Color.parseColor("#333333"));
				unit.setVisibility(View.VISIBLE);
				edtBadRecord.setVisibility(View.VISIBLE);
			} else {
				edtBadRecord.setText("");
				// Choosing the second option leaves row 6 non-empty and row 7 empty. If rows 1 and
				// 2 are filled, a successful save then records isSave as false.
				owner.activity.items.get(7).keyName = "";
				badRecord.setTextColor(Color.parseColor("#D9D9D9"));
				unit.setVisibility(View.GONE);
				edtBadRecord.setVisibility(View.GONE);
			}
		}
	}
}
