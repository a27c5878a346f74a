/*
 * Grabs one frame of the video as a thumbnail sized from the screen, then posts
 * VideoSampleThumbnailApplier to the UI thread to show it.
 */
package com.fenrevan.finaassistant.activity;

import android.view.Display;

class VideoSampleThumbnailTask implements Runnable {
	final VideoSampleActivity activity;
	Display display;
	int width;
	int height;
	int thumbWidth;
	int thumbHeight;
	VideoSampleThumbnailTask(VideoSampleActivity activity){
		this.activity = activity;
        display = activity.getWindowManager().getDefaultDisplay(); 
        width = display.getWidth(); 
        height = display.getHeight();
        // The size is fixed at construction as the full screen width by a third of its height; for
        // example, a 1080x1920 display gives 1080x640.
        thumbWidth = width;
        thumbHeight = height/3;
	}
	@Override
	public void run() {
		activity.thumbnail = activity.loadFrame(activity.videoUrl, thumbWidth,thumbHeight);
		activity.runOnUiThread(new VideoSampleThumbnailApplier(this));
	}

}
