/*
 * Turns one page of access-record JSON into list state on AccessRecordsToReportActivity, writing
 * the activity's fields directly. On success it parses the page and resets the list when page 1
 * arrives. It then appends the rows, closes whichever indicator is active (the full loading view
 * or the pull-to-refresh spinner), and allows pull-up loading only while pages remain. On failure
 * it closes the same indicator, and on a first load it shows the error state instead.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.contact.bean.AccessRecordsToReportInfo;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class AccessRecordsCallback extends ResponseCallback {

	final AccessRecordsToReportActivity activity;

	AccessRecordsCallback(AccessRecordsToReportActivity activity, ResultListener callbackListener) {
		super(callbackListener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		AccessRecordsToReportInfo bean = JsonUtils.fromJson(result, AccessRecordsToReportInfo.class);
		// An empty page shows the empty state on the first load; otherwise it completes the refresh
		// and leaves the records already loaded untouched.
		if (bean == null || bean.Data == null || bean.Data.size() == 0) {
			if (activity.loadingView.getVisibility() == View.VISIBLE) {
				activity.showEmptyState();
			} else {
				activity.reportListView.onRefreshComplete();
			}
			return;
		}
		// The server's page number is copied back so the activity's next request continues from
		// it.
		activity.pageIndex = bean.Paging.CurrentPage;
		// Page 1 means a fresh load or a pull-down refresh, so earlier rows are dropped and the
		// total count is reset before appending.
		if (activity.pageIndex == 1) {
			activity.records.clear();
			activity.adapter.setTotalCount(bean.Paging.TotalCount);
		}
		activity.records.addAll(bean.Data);

		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.hideStatus();
		} else {
			activity.reportListView.onRefreshComplete();
		}
		// Example: CurrentPage 2 of PageCount 3 keeps Mode.BOTH, so pulling up can fetch page 3.
		// On page 3 only pull-down refresh remains.
		if (activity.pageIndex != bean.Paging.PageCount) {
			activity.reportListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			activity.reportListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.showErrorState();
		} else {
			activity.reportListView.onRefreshComplete();
		}
	}

}
