package com.fenrevan.finaassistant.ui.contact;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.contact.bean.ReportStateInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * Handles the report-state response for OnlineMaterialsActivity. inState picks the mode: 1 loads
 * APPLY_IN, 2 loads RECORD_IN.
 */
class OnlineMaterialsCallback extends ResponseCallback {
    final OnlineMaterialsActivity activity;

    OnlineMaterialsCallback(OnlineMaterialsActivity onlineMaterialsActivity, ResultListener resultListener) {
        super(resultListener);
        this.activity = onlineMaterialsActivity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseString) {
        DialogUtils.dismissDialog();
        ReportStateInfo reportState = JsonUtils.fromJson(responseString, ReportStateInfo.class);
        // For approveStatus 0, 1 or 2, a missing or invalid Result calls openGrpcService instead.
        // Other statuses load the page whatever Result holds.
        if (this.activity.inState == 1) {// 申请
            if (activity.approveStatus == 0 || activity.approveStatus == 1 || activity.approveStatus == 2) {
                if (reportState.Result == null || !reportState.Result.IsVaild) {
                    activity.openGrpcService();
                    return;
                }
                // The response's HTTP Date header is passed through to the page.
                String date = response.headers().get("Date");
                activity.openReportActivity(reportState.Result, date, "APPLY_IN");
            } else {
                String date = response.headers().get("Date");
                activity.openReportActivity(reportState.Result, date, "APPLY_IN");
            }
        } else if (this.activity.inState == 2) {// 历史
            if (reportState.Result == null) {
                activity.openGrpcService();
                return;
            } else {
                String date = response.headers().get("Date");
                activity.openReportActivity(reportState.Result, date, "RECORD_IN");
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissDialog();
        DialogUtils.showMessage(activity, R.string.fail_message);
    }
}
