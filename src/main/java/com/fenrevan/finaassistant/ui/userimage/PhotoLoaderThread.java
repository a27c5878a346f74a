/*
 * Queries the device images into the activity's photo list on a background thread, then posts
 * message 0, delayed by 100 ms, so the handler refreshes the grid on its own thread.
 */
package com.fenrevan.finaassistant.ui.userimage;

class PhotoLoaderThread extends Thread {
    final SelectPhotoActivity activity;
    PhotoLoaderThread(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
//        从手机中加载图片数据
        activity.photos = activity.mobileData.queryImages();
        activity.handler.sendEmptyMessageDelayed(0, 100);
    }
}
