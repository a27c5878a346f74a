/*
 * Forwards an edit tap on one tax row to the hosting activity's openEditor, passing that row's
 * record. The adapter's context must be a CorporateTaxActivity, or the cast throws
 * ClassCastException.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.archives.CorporateTaxActivity;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;

class CorporateTaxEditListener implements View.OnClickListener {

	final CorporateTaxAdapter adapter;
	private final CorporateTax tax;

	CorporateTaxEditListener(CorporateTaxAdapter adapter, CorporateTax tax) {
		this.adapter = adapter;
		this.tax = tax;
	}

	@Override
	public void onClick(View v) {
		((CorporateTaxActivity)this.adapter.context).openEditor(this.tax);
	}
}
