/*
 * Closes the photo selection activity it was built with whenever a view carrying this listener is
 * clicked.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;
    BackClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
