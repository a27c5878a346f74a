/*
 * Hands the weekly sign period chosen in CirculationPeriodActivity back to that activity's caller
 * once the save request succeeds. The activity's own intent carries the result, and finish()
 * closes the page. On failure a message dialog is shown and the page stays open, so the user can
 * try again.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.app.Activity;
import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

// 保存成功后返回所选周期
class CirculationPeriodCallback extends ResponseCallback {
	final CirculationPeriodActivity activity;
	
	CirculationPeriodCallback(CirculationPeriodActivity activity, ResultListener callbackListener) {
		super(callbackListener);
		this.activity=activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		Intent intent = activity.getIntent();
		// The HTTP Date header of the response is passed on as NowDate, so the caller gets the
		// server's clock rather than the device's.
		intent.putExtra("NowDate", (response.headers()).get("Date"));
		// The time is built from the activity's hour and minute text joined by a colon.
		intent.putExtra("SignTime", activity.hourText + ":" + activity.minuteText);
		intent.putExtra("SignWeekDays", activity.selectedDays);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		DialogUtils.showMessage(activity, R.string.fail_message);
	}

}
