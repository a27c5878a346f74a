/*
 * Retry button handler. When Network reports a connection, it dismisses the dialog and runs
 * checkVersion again; otherwise it only shows a message asking the user to check the network.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.Network;

class WelcomeRetryClickListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;
	WelcomeRetryClickListener(WelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Network.isNetworkConnected(activity.context))
        {
          dialog.dismiss();
          activity.checkVersion();
        }
        else
        {
          DialogUtils.showMessage(activity.context, "请检查网络后重试...");
        }
	}
}
