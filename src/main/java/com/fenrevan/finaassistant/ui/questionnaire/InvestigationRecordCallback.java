/*
 * Fills the investigation record list from paged JSON replies. A reply tagged
 * "InvestigationRecordActivity.DOWN" replaces the list, and any other tag appends to it. A
 * non-empty page stores the current page number and allows pulling up for more only when its
 * paging reports a next page. Empty or unparsable replies show an empty message, and every path
 * ends the refresh animation.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.questionnaire.entity.Record;

import java.io.IOException;

import okhttp3.Response;

/**
 * 问卷调查记录界面的回调函数
 */
class InvestigationRecordCallback extends ResponseCallback {

    final InvestigationRecordActivity activity;

    InvestigationRecordCallback(InvestigationRecordActivity activity, ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseStr) {
        if ("InvestigationRecordActivity.DOWN".equals(tag)) {
            // The list is cleared before parsing, so a refresh whose reply fails to parse still
            // leaves the list empty.
            activity.records.clear();
            activity.adapter.notifyDataSetChanged();
        }
        Record record = com.fenrevan.finaassistant.utils.JsonUtils.fromJson(responseStr, Record.class);
        if (record != null && record.Data != null) {
            if (record.Data.size() > 0) {
                for (Record.Data record1 : record.Data) {
                    activity.records.add(record1);
                }
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete();
                activity.currentPage = record.Paging.CurrentPage;
                activity.listView.setMode(record.Paging.isNextPage() ? PullToRefreshBase.Mode.BOTH
                        : PullToRefreshBase.Mode.PULL_FROM_START);
                activity.transitionLayout.showContent();
            } else {
                // This runs for any tag, so a later page with no rows also switches to the empty
                // view.
                activity.transitionLayout.showEmpty(activity.isQuery ? "抱歉！暂无查询结果" : "抱歉！暂无问卷调查记录");
            }
        } else {
            activity.transitionLayout.showEmpty(activity.isQuery ? "抱歉！暂无查询结果" : "抱歉！暂无问卷调查记录");
        }
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(Object tag, IOException exception) {
        if ("InvestigationRecordActivity.DOWN".equals(tag)) {
            // Only a refresh failure shows the error view. A failed load of a later page keeps the
            // rows already shown.
            activity.transitionLayout.showError();
        }
        activity.listView.onRefreshComplete();
    }
}
