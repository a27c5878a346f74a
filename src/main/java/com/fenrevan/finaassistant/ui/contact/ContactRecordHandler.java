/*
 * Handles message 0, which arrives after a contact-record page has loaded. It sets the load-more
 * footer from the paging info, stops the swipe-refresh spinner, allows loading more again and
 * hides the full-page loading view. Any other message code is ignored.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContactRecordHandler extends Handler {
	final ContactRecordActivity activity;
	
	ContactRecordHandler(ContactRecordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.contactRecord != null) {
				// Example: pageIndex 2 of PageCount 5 leaves hasMore true with a loading footer.
				// At 5 of 5 the footer reports all loaded and hasMore is false.
				if (activity.pageIndex < (activity.contactRecord.Paging)
						.PageCount) {
					activity.hasMore = true;
					activity.footerProgress.setVisibility(View.VISIBLE);
					activity.footerText.setText("加载中...");
				} else {
					activity.hasMore = false;
					activity.footerProgress.setVisibility(View.GONE);
					activity.footerText.setText("已加载全部");
				}
			}
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshing(false);
			}
			activity.canLoadMore = true;
			activity.loadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
