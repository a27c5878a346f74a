/*
 * Applies list-loading results to ApplyFragment on the thread whose Looper the handler was created
 * on. ApplyListCallback posts a message whose what is a load mode, MSG_EMPTY or MSG_FAILED, and
 * whose obj is the parsed Apply. Depending on the mode, the handler clears the current rows or
 * keeps them, then hands the data to onDataLoaded. Empty and failed results instead reset the
 * refresh spinner, the footer and the no-result prompt.
 */
package com.fenrevan.finaassistant.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;

/**
 * 我的申请列表Handler
 */
class ApplyFragmentHandler extends Handler {

    final ApplyFragment applyFragment;

    ApplyFragmentHandler(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every result except the empty one hides the no-result view first.
        switch (msg.what) {
            case ApplyFragment.MSG_EMPTY:
                break;
            default:
                if (applyFragment.noResultView.getVisibility() == View.VISIBLE) {
                    applyFragment.noResultView.setVisibility(View.GONE);
                }
                break;
        }

        // toggleView runs for every message, including empty and failed ones, before the per-mode
        // handling.
        applyFragment.loadingUtil.toggleView(true,
                true, applyFragment.loadingView, applyFragment.listView);
        switch (msg.what) {
            case ApplyFragment.MODE_LOAD:
                // Fresh load. The list is replaced and scrolled back to the top.
                applyFragment.applyList.clear();
                applyFragment.onDataLoaded(msg.obj);
                applyFragment.listView.setSelection(0);
                break;
            case ApplyFragment.MODE_REFRESH:
                // Pull-to-refresh. The list is replaced and the refresh spinner stopped.
                applyFragment.applyList.clear();
                applyFragment.refreshLayout.setRefreshing(false);
                applyFragment.onDataLoaded(msg.obj);
                break;
            case ApplyFragment.MODE_APPEND:
                // Load more. Items are appended and further paging is allowed again.
                applyFragment.canLoadMore = true;
                applyFragment.onDataLoaded(msg.obj);
                break;
            case ApplyFragment.MSG_EMPTY:
                applyFragment.applyList.clear();
                // Clearing the list alone does not redraw it; the adapter must be notified.
                notifyListChanged();
                // The spinner is stopped only if it is running, which covers an empty result from
                // a pull-to-refresh.
                if (applyFragment.refreshLayout.isRefreshing())
                    applyFragment.refreshLayout.setRefreshing(false);
                applyFragment.noResultView.setVisibility(View.VISIBLE);
                // The prompt puts filterLabelText between a fixed prefix and a fixed suffix.
                applyFragment.applyStateText.setText("亲，您当前还没有"
                        + applyFragment.filterLabelText + "借款申请");
                break;
            case ApplyFragment.MSG_FAILED:
                // The toast needs a context, so it is skipped when the fragment is detached, while
                // the footer and spinner are still reset.
                if (applyFragment.getActivity() != null)
                    Toast.makeText(
                            applyFragment.getActivity(),
                            R.string.fail_message,
                            Toast.LENGTH_SHORT).show();
                // Hides the load-more progress and blanks its text, so a failed page does not
                // leave the footer showing progress.
                applyFragment.footerProgress.setVisibility(View.GONE);
                applyFragment.footerText.setText("");
                if (applyFragment.refreshLayout.isRefreshing())
                    applyFragment.refreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Tells the list's adapter that its data changed. With header or footer views, getAdapter
     * returns a HeaderViewListAdapter wrapper, so the inner adapter is unwrapped first. Adapters
     * that are not a BaseAdapter are left alone.
     */
    private void notifyListChanged() {
        Adapter adapter = applyFragment.listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (adapter instanceof BaseAdapter)
            ((BaseAdapter) adapter).notifyDataSetChanged();
    }
}
