/*
 * Click handler that finishes VideoShowActivity, closing the video screen.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class VideoShowFinishClickListener implements View.OnClickListener {
	final VideoShowActivity activity;
	VideoShowFinishClickListener(VideoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
