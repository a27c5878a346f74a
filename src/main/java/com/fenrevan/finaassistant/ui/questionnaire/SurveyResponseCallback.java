package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.questionnaire.entity.QuesitionnaireProduct;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/**
 * 产品问卷界面的回调：问卷产品列表（下拉刷新 DOWN 重新加载，上拉 UP 加载下一页），
 * 以及定位后的逆地址解析（GET_POSITION），解析完打开问卷。
 */
class SurveyResponseCallback extends ResponseCallback {

	final BorrowerSurveyActivity activity;

	SurveyResponseCallback(BorrowerSurveyActivity activity, ResultListener resultListener) {
		super(resultListener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String responseStr) {
		if ("BorrowerSurveyActivity.GET_POSITION".equals(tag)) {
			saveAddress(responseStr);
			activity.openQuestionnaire();
			return;
		}
		if ("BorrowerSurveyActivity.DOWN".equals(tag)) {
			activity.products.clear();
		}
		QuesitionnaireProduct product = JsonUtils.fromJson(responseStr, QuesitionnaireProduct.class);
		if (product != null && product.Data != null && product.Data.size() > 0) {
			activity.products.addAll(product.Data);
			activity.adapter.notifyDataSetChanged();
			if (product.Paging != null) {
				activity.currentPage = product.Paging.CurrentPage;
				activity.listView.setMode(product.Paging.isNextPage() ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			}
			activity.transitionLayout.showContent();
		} else if (activity.products.isEmpty()) {
			activity.transitionLayout.showEmpty("抱歉！暂无问卷产品");
		}
		activity.listView.onRefreshComplete();
	}

	/**
	 * 把逆地址解析得到的省市县编码和地址存入 location，问卷参数从那里读取
	 */
	private void saveAddress(String responseStr) {
		try {
			JSONObject json = new JSONObject(responseStr);
			if (json.getInt("status") == 0) {
				JSONObject result = json.getJSONObject("result");
				String adcode = result.getJSONObject("ad_info").getString("adcode");
				JSONObject component = result.getJSONObject("address_component");
				SharedPreferences spLoc = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
				spLoc.edit().putString("ProvinceId", adcode.substring(0, 2) + "0000")
						.putString("CityId", adcode.substring(0, 4) + "00")
						.putString("CountyId", adcode)
						.putString("Address", component.getString("province") + component.getString("city")
								+ component.getString("district"))
						.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object tag, IOException exception) {
		if ("BorrowerSurveyActivity.GET_POSITION".equals(tag)) {
			// 地址解析失败时仍按已有的位置打开问卷
			activity.openQuestionnaire();
			return;
		}
		if ("BorrowerSurveyActivity.DOWN".equals(tag) && activity.products.isEmpty()) {
			activity.transitionLayout.showError();
		}
		activity.listView.onRefreshComplete();
	}
}
