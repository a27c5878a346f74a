package com.fenrevan.finaassistant.ui.questionnaire;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.questionnaire.entity.QuesitionnaireProduct;
import com.fenrevan.finaassistant.utils.H5Utils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
			H5Utils.saveLocation(activity, responseStr);
			activity.openQuestionnaire();
			return;
		}
		if ("BorrowerSurveyActivity.DOWN".equals(tag)) {
			activity.products.clear();
			activity.adapter.notifyDataSetChanged();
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
