package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.FileDownloadCallback;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

/**
 * Receives the downloaded report file, keeps it in activity.pdfFile and passes it to pdfView.
 */
class ReportDownloadCallback extends FileDownloadCallback {
    final SimpleCentralBankCreditInvestigationReportActivity activity;

    ReportDownloadCallback(SimpleCentralBankCreditInvestigationReportActivity activity, String pathDir, String fileName) {
        super(pathDir, fileName);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object tag, Response response, File file) {
        activity.pdfFile = file;
        activity.pdfView.fromFile(file.getAbsoluteFile()).defaultPage(
                1).onLoad(
                new ReportPageListener(this)).load();
    }

    @Override
    public void onProgress(float progress, long total) {
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        activity.loadingView.setVisibility(View.GONE);
        DialogUtils.showMessage(activity, R.string.fail_message);
    }
}
