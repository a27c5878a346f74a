/*
 * On a playback error it hides the loading view, stops playback and shows the activity's network
 * dialog. Returning true marks the error handled, so the completion listener is not called.
 */
package com.fenrevan.finaassistant.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoShowErrorListener implements MediaPlayer.OnErrorListener {
	final VideoShowActivity activity;
	VideoShowErrorListener(VideoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.loadingView.setVisibility(View.GONE);
		activity.videoView.stopPlayback();
		activity.showNetworkDialog();
		return true;
	}
}
