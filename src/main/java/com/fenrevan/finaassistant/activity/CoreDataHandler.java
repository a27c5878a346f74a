/*
 * Shows CoreDataActivity's content once both startup requests have reported, counting each message
 * 0 in pendingCount. If either request failed, the empty prompt replaces the loading view.
 * Otherwise the form is shown and filled, and device location starts when the home or work address
 * is still missing.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

class CoreDataHandler extends Handler {
	final CoreDataActivity activity;

	CoreDataHandler(CoreDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// wait until both the core data and the occupation list have returned
				activity.pendingCount++;
				if (activity.pendingCount < 2) {
					return;
				}

				// retrying is set by CoreDataCallback.onFailure for either load.
				if (activity.retrying) {
					activity.loadingUtil.toggleView(true, false,
							activity.loadingView, activity.emptyPromptView);
				} else {
					activity.loadingUtil.toggleView(true, false,
							activity.loadingView, activity.contentView);

					// Locating starts when Result is null, or when StringUtils.isEmpty holds for row 1 or row 2.
					if (activity.coreData.Result != null) {
						// fillForm runs first so that the empty checks on rows 1 and 2 see the
						// loaded values.
						activity.fillForm(activity.coreData.Result);
						if (org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(1).keyName)
								|| org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(2).keyName)) {
							DialogUtils.showLoading(activity, null, "正在定位...");
							MyApplication.locationClient.registerLocationListener(activity.locationListener);
							MyApplication.locationClient.start();
						}
					} else {
						DialogUtils.showLoading(activity, null, "正在定位...");
						MyApplication.locationClient.registerLocationListener(activity.locationListener);
						MyApplication.locationClient.start();
					}
				}
		}
	}
}
