/*
 * Click handler that closes the material help screen by finishing its activity, whatever view was
 * clicked.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class MaterialApplyHelpCloseListener implements View.OnClickListener {
	final MaterialApplyHelpActivity activity;

	MaterialApplyHelpCloseListener(MaterialApplyHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
