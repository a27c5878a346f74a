package com.fenrevan.finaassistant.ui.sign;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Page;
import com.fenrevan.finaassistant.ui.sign.bean.SignInList;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Response;

/**
 * 签到页的请求结果，按请求标签区分：地址解析、当日签到列表、提交签到
 */
class SignInResultCallback extends ResponseCallback {
	final SignInActivity activity;

	SignInResultCallback(SignInActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (SignInActivity.GET_POSITION_TAG.equals(tag)) {
			onAddress(result);
		} else if (SignInActivity.GET_LIST_TAG.equals(tag)) {
			onSignList(result);
		} else if (SignInActivity.SAVE_TAG.equals(tag)) {
			// 签到成功：水波加速涨满，刷新当日签到列表
			activity.locating = false;
			activity.waveView.adjustRiseStep();
			activity.signText.setEnabled(true);
			activity.signButton.setEnabled(true);
			activity.pageIndex = 1;
			activity.loadNextPage();
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if (SignInActivity.GET_POSITION_TAG.equals(tag)) {
			onAddressFailed();
		} else if (SignInActivity.GET_LIST_TAG.equals(tag)) {
			activity.loadingView.setVisibility(View.GONE);
			activity.finishRefresh();
		} else if (SignInActivity.SAVE_TAG.equals(tag)) {
			activity.locating = false;
			activity.waveView.resetWave();
			activity.signText.setEnabled(true);
			activity.signButton.setEnabled(true);
			DialogUtils.showMessage(activity, R.string.fail_message);
		}
	}

	/**
	 * 逆地址解析结果：{"status":0,"result":{"address":..,"ad_info":{"adcode":..}}}，
	 * 行政区划代码前2位为省、前4位为市、6位为区县
	 */
	private void onAddress(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("status", -1) != 0) {
				onAddressFailed();
				return;
			}
			JSONObject data = json.getJSONObject("result");
			activity.signData.Address = data.getString("address");
			String adcode = data.getJSONObject("ad_info").getString("adcode");
			activity.signData.ProvinceId = adcode.substring(0, 2) + "0000";
			activity.signData.CityId = adcode.substring(0, 4) + "00";
			activity.signData.CountyId = adcode;
		} catch (JSONException | RuntimeException e) {
			onAddressFailed();
			return;
		}
		activity.positionStatus = activity.POSITION_OK;
		activity.positionText.setText(activity.signData.Address);
		activity.positionIcon.setBackgroundResource(R.drawable.icon_position_white);
		// 点击签到后重新定位得到的地址：开始签到
		if (!activity.signText.isEnabled() || !activity.signButton.isEnabled()) {
			activity.locating = true;
			activity.successIcon.setVisibility(View.GONE);
			activity.waveView.startWave();
			activity.submitSignIn();
		}
	}

	private void onAddressFailed() {
		activity.positionStatus = activity.POSITION_FAILED;
		activity.positionText.setText("点击重新加载地址");
		activity.positionIcon.setBackgroundResource(R.drawable.icon_position_error);
		activity.signText.setEnabled(true);
		activity.signButton.setEnabled(true);
	}

	/**
	 * 当日签到分页：{"Paging":{..},"Data":[签到记录]}
	 */
	private void onSignList(String result) {
		activity.loadingView.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(result);
			Page paging = JsonUtils.fromJson(json.getJSONObject("Paging").toString(), Page.class);
			SignInList[] signs = JsonUtils.fromJson(json.getJSONArray("Data").toString(), SignInList[].class);
			if (paging.CurrentPage <= 1) {
				activity.signInList.clear();
			}
			activity.signInList.addAll(Arrays.asList(signs));
			activity.hasMore = paging.isNextPage();
			activity.pageIndex = paging.CurrentPage + 1;
			activity.signCountText.setText(String.valueOf(paging.TotalCount));
			activity.showSignContent(paging.TotalCount > 0);
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
		}
		activity.finishRefresh();
	}
}
