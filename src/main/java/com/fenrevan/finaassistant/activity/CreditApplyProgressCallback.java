/*
 * Handles the JSON response that carries the approval status entries. Each entry is appended to
 * the activity's shared progressList, then HTTP_OK is posted to the activity's handler, which
 * rebuilds the list view from that list. On failure only the loading toggle runs and the failure
 * message shows, so the list is left as it was.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CreditApproveStatusDetailInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

class CreditApplyProgressCallback extends JsonCallback<CreditApproveStatusDetailInfo[]> {
    final CreditApplyProgressActivity activity;

    CreditApplyProgressCallback(CreditApplyProgressActivity activity, ResultListener listener, Class clazz) {
        super(listener, clazz);
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object tag, okhttp3.Response response, CreditApproveStatusDetailInfo[] infos) {
        activity.loadingUtil.toggleView(true, true, activity.loadingLayout, activity.progressListView);
        // Entries are appended, not replaced, so a second successful response adds its items after
        // the ones already in the list.
        for (int i = 0; i < infos.length; i++) {
            activity.progressList.add(infos[i]);
        }
        // The adapter is not built here; the handler builds it when it receives HTTP_OK.
        activity.handler.sendMessage(activity.handler.obtainMessage(CreditApplyProgressActivity.HTTP_OK));


    }
    @Override
    public void onFailure(Object tag, IOException e) {
        activity.loadingUtil.toggleView(true, true, activity.loadingLayout, activity.progressListView);
        DialogUtils.showMessage(activity,  R.string.fail_message);
    }

}
