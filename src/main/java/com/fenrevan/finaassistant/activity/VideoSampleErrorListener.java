/*
 * MediaPlayer error handler that marks the sample video unplayable and toggles the loading and
 * video layouts. Returning true tells MediaPlayer the error is handled.
 */
package com.fenrevan.finaassistant.activity;

import android.media.MediaPlayer;

class VideoSampleErrorListener implements MediaPlayer.OnErrorListener {
	final VideoSampleActivity activity;
	VideoSampleErrorListener(VideoSampleActivity activity){
		this.activity = activity;
    }
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// 当播放时候出错时被调用 
		activity.unplayable = true;// 不能播放
		activity.loadingUtil.toggleView(true,false,activity.loadingLayout,activity.videoLayout);
		return true;
	}
}
