/*
 * Handles network replies for CorporateTaxActivity, and the request tag picks the branch: tag 10
 * is the tax list load and tag 11 is the delete of one entry. On success it edits the activity's
 * taxList, adapter and empty-state views directly. On failure it shows either a retry prompt in
 * the empty view or a toast. Tags other than 10 and 11 fall through both switches and do nothing.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.app.Activity;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CorporateTaxCallback extends ResponseCallback {

    final CorporateTaxActivity activity;

    CorporateTaxCallback(CorporateTaxActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object tag, Response response, String json) {
        // The tag must be a boxed Integer; a null tag throws a NullPointerException on unboxing.
        int callbackTag = (Integer) tag;
        switch (callbackTag) {
            // tax list loaded
            case 10:
                activity.loadingView.setVisibility(View.GONE);
                CorporateTax[] taxs = JsonUtils.fromJson(json, CorporateTax[].class);

                // Parsed rows are appended to taxList without clearing it first, and the whole
                // list is then handed to the adapter. A null or empty parse result shows the empty
                // layout instead.
                if (taxs != null && taxs.length > 0) {
                    for (int i = 0; i < taxs.length; i++) {
                        activity.taxList.add(taxs[i]);
                    }
                    activity.adapter.setTaxes(activity.taxList);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.emptyTextView.setText("暂无企业缴税信息");
                }
                // The empty text is disabled after every successful load, whether or not rows came
                // back; only the failure branch enables it, together with the retry wording.
                activity.emptyTextView.setEnabled(false);
                break;
            // tax entry deleted
            case 11:
                DialogUtils.dismissProgress();

                SavaResult sava = JsonUtils.fromJson(json, SavaResult.class);
                // If the parse fails or Status is false, the progress dialog is dismissed and
                // nothing else changes. On success, selectedTax is removed, so the activity must
                // have set it to the entry being deleted.
                if (sava != null && sava.Status) {
                    DialogUtils.showMessage(activity, "删除成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.taxList.remove(activity.selectedTax);
                    // Deleting the last entry brings the empty layout back with the same text a
                    // blank load shows.
                    if (activity.taxList.size() == 0) {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        activity.emptyTextView.setText("暂无企业缴税信息");
                    }
                    activity.adapter.setTaxes(activity.taxList);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        int callbackTag = (Integer) tag;
        switch (callbackTag) {
            case 10:
                activity.loadingView.setVisibility(View.GONE);
                // The enabled empty text carries the tap-to-retry wording; a later successful load
                // disables it again.
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.emptyTextView.setText("获取失败， 点我重新获取企业缴税信息");
                activity.emptyTextView.setEnabled(true);
                break;
            case 11:
                // A failed delete leaves taxList and the adapter untouched, so the entry stays on
                // screen.
                DialogUtils.dismissProgress();
                DialogUtils.showToast(activity, R.string.fail_message);
                break;
        }
    }
}
