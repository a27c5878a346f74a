/*
 * Redraws MessageFragment's group list after a load. It turns canLoadMore back on and chooses
 * between footer text and an empty-state message. It then hides the footer spinner, scrolls to the
 * given position and stops the refresh indicator.
 */
package com.fenrevan.finaassistant.ui.message;

import android.view.View;

class MessageListUpdateRunnable implements Runnable {
    final MessageFragment fragment;
    private final int position;

    MessageListUpdateRunnable(MessageFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void run() {
        this.fragment.canLoadMore = true;
        if (this.fragment.metas != null && this.fragment.metas.size() != 0) {
            this.fragment.emptyView.setVisibility(View.GONE);
            if (this.fragment.isLoading) {
                this.fragment.footerText.setText("加载完成");
            } else {
                this.fragment.footerText.setText("已加载全部");
            }
        } else if (this.fragment.currentTab == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.emptyText.setText("暂无消息");
        } else if (this.fragment.currentTab == 1) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.emptyText.setText("暂无已读消息");
        } else {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.emptyText.setText("暂无未读消息");
        }
        // The steps from here run on every path, whether or not the list is empty.
        this.fragment.footerProgress.setVisibility(View.GONE);
        this.fragment.listView.setSelection(this.position);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
