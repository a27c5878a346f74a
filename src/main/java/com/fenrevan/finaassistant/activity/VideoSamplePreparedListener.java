/*
 * Runs once the sample video is prepared. It toggles the layouts and starts the activity's load
 * thread, then stores the total duration in currentPosition and shows it, and finally releases the
 * activity's mediaPlayer.
 */
package com.fenrevan.finaassistant.activity;

import android.media.MediaPlayer;

class VideoSamplePreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoSampleActivity activity;
	VideoSamplePreparedListener(VideoSampleActivity activity){
		this.activity = activity;
    }
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// 当视频可以播放时被回调 
		activity.loadingUtil.toggleView(true,false,activity.loadingLayout,activity.videoLayout);
        activity.startLoadThread();// 开始加载线程
        activity.currentPosition = mediaPlayer.getDuration(); // 获取视频的总长度
        activity.showDuration(activity.currentPosition);  
        activity.mediaPlayer.release();// 释放
	}
}
