package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

/**
 * Click listener that closes ContactRecordActivity.
 */
class ContactRecordFinishListener implements View.OnClickListener {
    final ContactRecordActivity activity;

    ContactRecordFinishListener(ContactRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
