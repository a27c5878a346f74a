/*
 * Keeps the loading view in step with buffering: it is shown when buffering starts and hidden when
 * buffering ends or the first video frame renders. All other info codes are ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoShowInfoListener implements MediaPlayer.OnInfoListener{
	final VideoShowActivity activity;
	VideoShowInfoListener(VideoShowActivity activity){
		this.activity = activity;
	}
	
    @Override
    public boolean onInfo(MediaPlayer mp, int extra, int arg2) {
    	switch (extra){
    		case MediaPlayer.MEDIA_INFO_BUFFERING_START: //开始缓冲
    			activity.loadingView.setVisibility(View.VISIBLE);
    			break;
    		case MediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲结束
    			activity.loadingView.setVisibility(View.GONE);
    			break;
    		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: //视频开始渲染
    			activity.loadingView.setVisibility(View.GONE);//隐藏加载框
    			break;
    	}
    	// Returning false reports the info as not handled, in every case.
    	return false;
    }
}
