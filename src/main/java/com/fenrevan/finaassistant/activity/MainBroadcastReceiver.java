/*
 * Reacts to three broadcast actions on the main screen: a content update sets navigateOnResume, an
 * unread message notice stores its flag in isReady and shows or hides the drawer's tip, and a head
 * image notice makes the drawer reload the avatar. The drawer steps are skipped while
 * drawerFragment is null.
 */
package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.fenrevan.finaassistant.action.update.content".equals(action)) {
			activity.navigateOnResume = true;
		} else if ("com.fenrevan.rh_app.msg.do.have.unread.msg".equals(action)) {
			// A missing extra counts as false, which hides the tip.
			activity.isReady = intent.getBooleanExtra("haveNewMessage", false);
			if (activity.drawerFragment != null) {
				activity.drawerFragment.setTipVisible(activity.isReady);
			}
		} else if (action.equals("com.fenrevan.finaassit.setheadimage")) {
			if (activity.drawerFragment != null) {
				activity.drawerFragment.loadHeadImage();
			}
		}
	}
}
