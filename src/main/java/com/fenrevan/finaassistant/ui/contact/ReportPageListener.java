package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

class ReportPageListener implements OnLoadCompleteListener {
    final ReportDownloadCallback parent;

    ReportPageListener(ReportDownloadCallback reportDownloadCallback) {
        parent = reportDownloadCallback;
    }

    /**
     * Hides the loading view. The page count is not used.
     */
    @Override
    public void loadComplete(int nbPages) {
        parent.activity.loadingView.setVisibility(View.GONE);
    }
}
