package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.contact.bean.GetContactRecord;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * Fills ContactRecordActivity with one page of contact-record results. Both success and failure
 * end by sending message 0 to the activity's handler.
 */
class ContactRecordCallback extends ResponseCallback {
    final ContactRecordActivity activity;

    ContactRecordCallback(ContactRecordActivity activity, ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseString) {
        activity.contactRecord = JsonUtils.fromJson(responseString, GetContactRecord.class);
        if (activity.contactRecord != null) {
            activity.pageIndex = activity.contactRecord.Paging.CurrentPage;
            activity.recordAdapter.setTotalCount(activity.contactRecord.Paging.TotalCount);
        }
        // Page 1 replaces the list and later pages append to it, so the clear must run before
        // addAll.
        if (activity.pageIndex == 1) {
            activity.lastTimeResults.clear();// 显示第一页，已有数据需要清楚。
        }
        if (activity.contactRecord != null && activity.contactRecord.Data != null && activity.contactRecord.Data.size() > 0) {
            activity.lastTimeResults.addAll(activity.contactRecord.Data);
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            // The empty layout appears only when page 1 has no data. An empty later page leaves
            // the current list as it is.
            if (activity.pageIndex == 1) {// 首次就获取到0数据
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.emptyTextView.setText("暂无获取记录");
                activity.refreshButton.setVisibility(View.GONE);
            }
        }
        activity.recordAdapter.notifyDataSetChanged();
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (activity.pageIndex == 1 && activity.lastTimeResults.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyTextView.setText("数据请求失败，当前网络状态不给力，请重新刷新！");
        } else {
            DialogUtils.showMessage(activity, R.string.fail_message);
        }
        activity.handler.sendEmptyMessage(0);
    }
}
