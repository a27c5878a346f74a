/*
 * Posted to the UI thread by VideoSampleThumbnailTask. It resizes playButton to the task's
 * thumbnail size, centred in its parent, and shows the loaded frame; a null thumbnail keeps the
 * current image at the new size.
 */
package com.fenrevan.finaassistant.activity;

import android.widget.RelativeLayout;

class VideoSampleThumbnailApplier implements Runnable{
    final VideoSampleThumbnailTask owner;
    VideoSampleThumbnailApplier(VideoSampleThumbnailTask owner){
        this.owner = owner;
    }
	@Override
	public void run() {
		   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(owner.thumbWidth, owner.thumbHeight); 
	       params.addRule(RelativeLayout.CENTER_IN_PARENT);
	       owner.activity.playButton.setLayoutParams(params);
	       if(owner.activity.thumbnail != null){
	    	   owner.activity.playButton.setImageBitmap(owner.activity.thumbnail);
	       }
	}
}
