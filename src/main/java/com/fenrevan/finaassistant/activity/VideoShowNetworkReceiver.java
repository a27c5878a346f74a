/*
 * On any broadcast it receives, it asks Network whether a connection exists. Only when none exists
 * does it stop playback and show the network dialog; a connected state does nothing.
 */
package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevan.finaassistant.utils.Network;

class VideoShowNetworkReceiver extends BroadcastReceiver {
    final VideoShowActivity activity;

    VideoShowNetworkReceiver(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Network.isNetworkConnected(context)) {
            activity.videoView.stopPlayback();
            activity.showNetworkDialog();
        }
    }
}
