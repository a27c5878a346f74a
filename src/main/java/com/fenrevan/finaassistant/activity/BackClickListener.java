/*
 * Passes a view click to the sign-info activity's onBackPressed, so the view acts like the system
 * back key.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final SignBaseInfoActivity activity;

	BackClickListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}// end of class
