/*
 * Registered with AppUpdater by WelcomeUpdateResponseCallback; onUpToDate calls
 * checkLoginAndNavigate on that callback's activity.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.utils.AppUpdater.UpdateCallback;

class WelcomeUpdateDoneListener implements UpdateCallback {
	final WelcomeUpdateResponseCallback callback;
	WelcomeUpdateDoneListener(WelcomeUpdateResponseCallback callback){
		this.callback = callback;
	}
	@Override
	public void onUpToDate() {
		callback.activity.checkLoginAndNavigate();
	}
}
