/*
 * Fills the credit result screen from a JSON response. It stops the pull-to-refresh spinner, swaps
 * the loading view for the result container, then writes amount, period, date and note into their
 * text views. On failure it shows the failure message and restores the same views, so any text
 * shown before stays in place.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CreditResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.io.IOException;

class CreditResultCallback extends JsonCallback<CreditResult> {

    final CreditResultActivity activity;

    CreditResultCallback(CreditResultActivity activity, ResultListener listener, Class clazz) {
        super(listener, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, okhttp3.Response response, CreditResult t) {
        activity.refreshLayout.setRefreshing(false);
        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.resultContainer);
        // The amount is formatted by FormatUtils and ends in 万元. The period is written as is and
        // ends in 期.
        activity.resultAmountView.setText(FormatUtils.formatDecimal(t.LineOfCredit) + "万元");
        activity.resultPeriodView.setText(t.CreditPeriod + "期");
        // A null or empty date shows as blank. Otherwise each T becomes a space, so a value of the
        // form dateTtime shows as date time.
        activity.resultDateView.setText(org.apache.commons.lang3.StringUtils.isEmpty(t.CreditDate) ? "" : t.CreditDate.replace("T", " "));
        activity.resultNoteView.setText(t.CreditNote);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.showMessage(activity,  R.string.fail_message);
        activity.refreshLayout.setRefreshing(false);
        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.resultContainer);
    }
     

}
