package com.fenrevan.finaassistant.ui.contact.adapter;

import android.view.View;

import com.fenrevan.finaassistant.ui.contact.bean.ItemAccessRecordsToReport;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the row's report, title, position and date as they were at bind time.
 */
class ReportRecordClickListener implements View.OnClickListener {
    final ReportRecordAdapter parent;

    private final ItemAccessRecordsToReport report;

    private final String title;

    private final int position;

    private final String date;

    ReportRecordClickListener(ReportRecordAdapter view, ItemAccessRecordsToReport report, String title, int i, String date) {
        this.parent = view;
        this.report = report;
        this.title = title;
        this.position = i;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        String pdfUrl = StringUtils.isEmpty(report.PdfUrl) ? "" : report.PdfUrl;
        // The number is computed again from totalCount at click time. A missing PdfUrl is sent as
        // "".
        parent.openReport(title + (this.parent.totalCount - position), pdfUrl, this.parent.formatDate(date));
    }
}
