/*
 * On message 0, hands the loaded photo list to the grid adapter, refreshes it and hides the
 * loading view; any other message code is ignored.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SelectPhotoHandler extends Handler {
    final SelectPhotoActivity activity;
    SelectPhotoHandler(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Reads activity.photos, which the loader thread sets before it posts this
                // message.
                activity.adapter.setPhotos(activity.photos);
                activity.adapter.notifyDataSetChanged();
                activity.loadingView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
