/*
 * Handles the version-check reply on the welcome screen. A parsed UpdateApp is handed to the
 * shared AppUpdater, with WelcomeUpdateDoneListener registered so that an up-to-date result leads
 * to checkLoginAndNavigate. A network failure shows the activity's connection error.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.UpdateApp;
import com.fenrevan.finaassistant.utils.AppUpdater;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class WelcomeUpdateResponseCallback extends ResponseCallback{
	final WelcomeActivity activity;
	WelcomeUpdateResponseCallback(WelcomeActivity activity,ResultListener propertyRequestAsynRequestListener){
		super(propertyRequestAsynRequestListener);
		this.activity = activity;
	}
	/**
	 * The done-callback is set on the AppUpdater singleton before checkUpdate is called, so it is
	 * in place whenever that call reports up-to-date.
	 */
	@Override
	public void onSuccess(Object tag, Response response, String result) {
		UpdateApp appUpdateModel = JsonUtils.fromJson(result,UpdateApp.class);
		// When parsing gives null, this callback shows the connection error instead of the update check.
		if(appUpdateModel != null){
			//设置更新完成的回调
			AppUpdater.getInstance().setCallback(new WelcomeUpdateDoneListener(this));
			
			//检测更新
			AppUpdater.getInstance().checkUpdate(appUpdateModel, activity);
		} else {
			activity.showConnectionError();
		}
	}
	@Override
	public void onFailure(Object tag, IOException exception) {
		activity.showConnectionError();
	}
}
