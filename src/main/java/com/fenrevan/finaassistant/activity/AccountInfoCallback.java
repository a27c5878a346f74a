/*
 * Handles the reply to a current-account request for BuildLockActivity. The JsonCallback base maps
 * the JSON body to CurrentAccountInfo, and the person's name is then stored in the activity's
 * preferences.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;

import java.io.IOException;

import okhttp3.Response;

class AccountInfoCallback extends JsonCallback<CurrentAccountInfo> {
	final BuildLockActivity activity;

	AccountInfoCallback(BuildLockActivity activity,
			ResultListener resultListener,
			Class<CurrentAccountInfo> entityClass) {
		super(resultListener, entityClass);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response,
			CurrentAccountInfo rawResult) {
		// The name is stored under customName. A failed request writes nothing, so any earlier
		// stored value stays.
		activity.prefs.putString("customName", rawResult.PersonName);
	}

	@Override
	public void onFailure(Object tag, IOException e) {

	}
}
