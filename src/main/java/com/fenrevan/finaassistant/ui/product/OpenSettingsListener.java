package com.fenrevan.finaassistant.ui.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统定位设置
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {

	final ProductLocationListener listener;

	OpenSettingsListener(ProductLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
