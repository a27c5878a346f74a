/*
 * Handler for ProductActivity: a message whose what is 0 hides the activity's search tip, and any
 * other code is ignored.
 */
package com.fenrevan.finaassistant.ui.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 隐藏搜索提示
 */
class ProductActivityHandler extends Handler {

	final ProductActivity activity;

	ProductActivityHandler(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/** 关闭提示 */
		case 0:
			activity.searchTip.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
