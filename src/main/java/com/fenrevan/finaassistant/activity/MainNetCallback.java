/*
 * Stores lookup data fetched for the main screen, chosen by request tag: provinces go into
 * AppGlobals.provinces, vocations into Vocation.vocationInfo, and the avatar URL into preferences,
 * followed by a local broadcast that MainBroadcastReceiver uses to reload the drawer's head image.
 * Failures are ignored.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.RYProvince;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

class MainNetCallback extends ResponseCallback {
	final MainActivity activity;

	MainNetCallback(MainActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (tag.equals("MainActivity.PCC")) {
			// Only the part from the first '[' to the end is parsed, so "ok[{...}]" yields
			// "[{...}]"; with no '[' the provinces are left as they were.
			int start = result.indexOf("[");
			if (start >= 0) {
				AppGlobals.provinces = JsonUtils.fromJson(result.substring(start, result.length()), RYProvince[].class);
			}
		} else if (tag.equals("MainActivity.VOCATIONDATA")) {
			Vocation.vocationInfo = JsonUtils.fromJson(result, Vocation.VocationInfo[].class);
		} else if (tag.equals("MainActivity.AVATAR")) {
			GetAvatar avatar = JsonUtils.fromJson(result, GetAvatar.class);
			if (avatar != null) {
				if (avatar.Result != null) {
					PreferenceUtils.putString(activity, "UserInfo", "USERPICTURE", avatar.Result.AvatarUrl);
				} else {
					// A reply without Result, or one that does not parse, stores an empty picture
					// string so no old avatar URL is kept.
					PreferenceUtils.putString(activity, "UserInfo", "USERPICTURE", "");
				}
			} else {
				PreferenceUtils.putString(activity, "UserInfo", "USERPICTURE", "");
			}
			// Sent in every avatar case, so the drawer always reloads whatever was just stored.
			Intent intent = new Intent("com.fenrevan.finaassit.setheadimage");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);// 发送广播
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
	}
}
