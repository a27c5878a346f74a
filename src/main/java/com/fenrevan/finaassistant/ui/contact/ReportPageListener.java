package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

import com.joanzapata.pdfview.a.b;

class ReportPageListener implements b {
    final ReportDownloadCallback parent;

    ReportPageListener(ReportDownloadCallback reportDownloadCallback) {
        parent = reportDownloadCallback;
    }

    /**
     * Hides the loading view. The page number is not used.
     */
    @Override
    public void a(int page) {
        parent.activity.loadingView.setVisibility(View.GONE);
    }
}
