/*
 * Reacts to result codes posted for the progress screen. HTTP_OK builds a new adapter over the
 * activity's progressList and attaches it to the list view. HTTP_UNAUTHORIZED shows a short
 * failure toast, and any other code is ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.CreditApplyProgressAdapter;

class CreditApplyProgressHandler extends Handler {

    final CreditApplyProgressActivity activity;

    CreditApplyProgressHandler(CreditApplyProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CreditApplyProgressActivity.HTTP_OK:
                activity.progressAdapter = new CreditApplyProgressAdapter(activity, activity.progressList);
                activity.progressListView.setAdapter(activity.progressAdapter);
                // The list is resized to fit its children only after setAdapter, because the
                // height is measured from the adapter's rows. After that the list is made
                // non-focusable.
                activity.setListViewHeightBasedOnChildren(activity.progressListView);
                activity.progressListView.setFocusable(false);
                break;
            case CreditApplyProgressActivity.HTTP_UNAUTHORIZED:
                Toast.makeText(activity, R.string.fail_message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
