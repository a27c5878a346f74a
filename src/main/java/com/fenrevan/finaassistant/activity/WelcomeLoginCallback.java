/*
 * Handles the auto-login reply on the welcome screen, and every path ends by posting a message
 * delayed by SPLASH_DELAY_MS to the activity's handler. A true Status saves the user info and
 * posts MSG_LOGIN_OK. A false Status or a network failure shows a long toast and posts
 * MSG_LOGIN_FAILED.
 */
package com.fenrevan.finaassistant.activity;

import android.widget.Toast;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.LoginInfo;

import java.io.IOException;

import okhttp3.Response;

class WelcomeLoginCallback extends JsonCallback<LoginInfo> {
	final WelcomeActivity activity;
	WelcomeLoginCallback(WelcomeActivity activity,ResultListener propertyRequestAsynRequestListener,Class<LoginInfo> class1){
		super(propertyRequestAsynRequestListener,class1);
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object tag, Response response,
			LoginInfo result) {
		if (result.Status)
        {
          // User info is saved before the message is posted, so it is stored before UnlockActivity
          // starts.
          result.saveUserInfo(activity, result);
          activity.handler.sendEmptyMessageDelayed(WelcomeActivity.MSG_LOGIN_OK, WelcomeActivity.SPLASH_DELAY_MS);
        }
        else
        {
          Toast.makeText(activity, result.Message, Toast.LENGTH_LONG).show();
          activity.handler.sendEmptyMessageDelayed(WelcomeActivity.MSG_LOGIN_FAILED, WelcomeActivity.SPLASH_DELAY_MS);
        }
	}
	
	@Override
	public void onFailure(Object tag, IOException exception) {
		Toast.makeText(activity, "自动登录失败", Toast.LENGTH_LONG).show();
	    activity.handler.sendEmptyMessageDelayed(WelcomeActivity.MSG_LOGIN_FAILED, WelcomeActivity.SPLASH_DELAY_MS);
	}
}
