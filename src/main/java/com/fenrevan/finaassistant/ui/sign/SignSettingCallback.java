package com.fenrevan.finaassistant.ui.sign;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.sign.bean.SignInSetInfo;
import com.fenrevan.finaassistant.ui.sign.bean.SignInSetResult;
import com.fenrevan.finaassistant.utils.JsonUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 签到页读取签到设置：按服务器日期加载当日签到，开启提醒时倒计时到下次签到
 */
class SignSettingCallback extends ResponseCallback {
	final SignInActivity activity;

	SignSettingCallback(SignInActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		String serverTime = response.header("Date");
		activity.dateRangeParams = serverTime == null ? "" : activity.buildDateRange(serverTime);
		activity.pageIndex = 1;
		activity.loadNextPage();

		SignInSetInfo info = JsonUtils.fromJson(result, SignInSetInfo.class);
		SignInSetResult setting = info == null ? null : info.Result;
		if (serverTime != null && setting != null && setting.IsAutoSign && StringUtils.isNotEmpty(setting.SignTime)
				&& StringUtils.isNotEmpty(setting.SignWeekDays)) {
			activity.scheduleNextSign(serverTime, setting.SignTime, setting.SignWeekDays);
		} else {
			activity.signTimeText.setText("");
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.loadingView.setVisibility(View.GONE);
		activity.showEmptyState();
	}
}
