/*
 * Handles the login reply once the loading dialog is closed. The JSON becomes a LoginInfo: a false
 * status shows the server message, a required password change opens the new password screen, and
 * otherwise the user data is saved, tracked activities are finished and the next screen is chosen
 * by comparing the stored username and lock pattern. The typed credentials are then stored through
 * Base64Codec for the next comparison. A network failure shows a generic message.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.ui.usersafe.SetNewPswActivity;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class LoginNetCallback extends ResponseCallback {
	final LoginActivity activity;

	LoginNetCallback(LoginActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		final LoginInfo loginInfo = JsonUtils.fromJson(result, LoginInfo.class);
		if (loginInfo.Status) {
			if (loginInfo.Result.NeedChangePassword) {
				Intent intent = new Intent(activity, SetNewPswActivity.class);
				// The typed password goes along as the old password and is then cleared from the
				// field.
				intent.putExtra("Oldpassword", activity.passwordEdit.getText().toString());
				activity.startActivity(intent);
				activity.passwordEdit.setText("");
			} else {
				loginInfo.saveUserInfo(activity, loginInfo);
				SharedPrefs prefs = new SharedPrefs(activity, "rongyu");
				// The previous username is read before it is overwritten below, so the comparison
				// sees the last successful login.
				String username = (String) prefs.get("username", new Base64Codec());
				AppManager.getInstance().finishAllActivities();
				if (!TextUtils.isEmpty(username)) {
					if (username.equals(activity.username)) {
						// Same user with a saved pattern goes straight to main with FAILUNLOCK
						// reset to 0; without a pattern they must build one.
						if (activity.lockPatternUtils.savedPatternExists()) {
							prefs.put("FAILUNLOCK", 0);
							Intent intent = new Intent(activity, MainActivity.class);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(activity, BuildLockActivity.class);
							activity.startActivity(intent);
						}
					} else {
						// A different user gets the stored picture path and lock pattern cleared,
						// so they must build their own lock.
						prefs.put("picturepath", null);
						activity.lockPatternUtils.clearLock();
						Intent intent = new Intent(activity, BuildLockActivity.class);
						activity.startActivity(intent);
					}
				} else {
					// No stored username also leads to building a lock.
					Intent intent = new Intent(activity, BuildLockActivity.class);
					activity.startActivity(intent);
				}
				// Written only after the comparison above, so the next login compares against this
				// user.
				prefs.put("username", activity.username, new Base64Codec());
				prefs.put("password", activity.password, new Base64Codec());
			}
		} else {
			activity.showAlert("知道了", loginInfo.Message);
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		DialogUtils.showMessage(activity, R.string.fail_message);
	}
}
