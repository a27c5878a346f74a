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
 * 签到记录分页：{"Paging":{..},"Data":[签到记录]}
 */
class SignInMemoryCallback extends ResponseCallback {
	final SignInMemoryActivity activity;

	SignInMemoryCallback(SignInMemoryActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		activity.mLoadingView.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(result);
			Page paging = JsonUtils.fromJson(json.getJSONObject("Paging").toString(), Page.class);
			SignInList[] signs = JsonUtils.fromJson(json.getJSONArray("Data").toString(), SignInList[].class);
			if (paging.CurrentPage <= 1) {
				activity.mDataList.clear();
			}
			activity.mDataList.addAll(Arrays.asList(signs));
			activity.mCanLoadMore = paging.isNextPage();
			activity.mCurrentPage = paging.CurrentPage + (activity.mCanLoadMore ? 1 : 0);
			activity.mTVSignInCount.setText(String.valueOf(paging.TotalCount));
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
		}
		if (activity.mDataList.isEmpty()) {
			activity.showEmptyView();
		} else {
			activity.showContentView();
		}
		activity.onLoadFinished();
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.mLoadingView.setVisibility(View.GONE);
		if (activity.mDataList.isEmpty()) {
			activity.showEmptyView();
		} else {
			DialogUtils.showMessage(activity, R.string.fail_message);
		}
		activity.onLoadFinished();
	}
}
