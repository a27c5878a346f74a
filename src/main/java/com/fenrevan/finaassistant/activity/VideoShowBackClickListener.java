/*
 * Click handler for the back view that finishes VideoShowActivity.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class VideoShowBackClickListener implements View.OnClickListener {
	final VideoShowActivity activity;
	VideoShowBackClickListener(VideoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
