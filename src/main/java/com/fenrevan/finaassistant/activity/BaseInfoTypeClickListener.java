/*
 * Applies a choice from the signer-type dialog to one row by closing the dialog and setting the
 * row's type text and tag.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.fenrevan.finaassistant.R;

/**
 * 签约类型选择监听
 */
class BaseInfoTypeClickListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;
	private final SignBaseInfoActivity.ItemHolder holder;
	private final String[] items;

	BaseInfoTypeClickListener(SignBaseInfoActivity activity, SignBaseInfoActivity.ItemHolder holder, String[] items) {
		this.activity = activity;
		this.holder = holder;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Log.i("111", "" + (holder == null));
		holder.typeView.setText(items[which]);
		// The tag is which + 2, so choice 0 stores type 2, the same 1-based numbering that the
		// list callback stores in this tag.
		holder.typeView.setTag(R.id.base_info_type, which + 2);
	}
}// end of class
