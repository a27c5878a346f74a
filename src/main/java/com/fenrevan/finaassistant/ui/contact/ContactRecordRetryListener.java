package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

/**
 * Retry click: shows the loading view, hides the empty layout and reloads from page 1.
 */
class ContactRecordRetryListener implements View.OnClickListener {
    final ContactRecordActivity activity;

    ContactRecordRetryListener(ContactRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.loadPage(1);
    }
}
