/*
 * Retry action: shows the loading view, hides the refresh text and re-runs only the loads whose
 * state flag is -1, which the response callback sets on failure.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

class BorrowManReloadListener implements View.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    BorrowManReloadListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.refreshText.setVisibility(View.GONE);
        // A load whose flag is already 1 is not requested again.
        if (fragment.borrowManState == -1) {
            fragment.initViews();
        }
        if (fragment.guarantorState == -1) {
            fragment.initData();
        }
        if (fragment.occupationState == -1) {
            fragment.requestOccupations();
        }
        if (fragment.historyState == -1) {
            fragment.requestHistory();
        }
    }
}
