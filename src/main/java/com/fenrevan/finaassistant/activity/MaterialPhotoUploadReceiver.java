/*
 * When an attachment upload finishes with status true, shows the loading view, requests the
 * material list again and sets RESULT_OK for the activity's caller. Other actions, or a missing or
 * false status, are ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MaterialPhotoUploadReceiver extends BroadcastReceiver {
	final MaterailPhotoActivity activity;

	MaterialPhotoUploadReceiver(MaterailPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.fenrevan.finaassistant.action.upload.attachment.finish".equals(action)) {
			boolean shouldFresh = intent.getBooleanExtra("status", false);
			if (shouldFresh) {
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.requestMaterials();
				activity.setResult(Activity.RESULT_OK);
			}
		}
	}
}
