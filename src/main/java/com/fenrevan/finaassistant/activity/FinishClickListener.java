/*
 * Click handler that closes AttachmentExplainActivity by finishing it, with no result set.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AttachmentExplainActivity activity;

	FinishClickListener(AttachmentExplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
