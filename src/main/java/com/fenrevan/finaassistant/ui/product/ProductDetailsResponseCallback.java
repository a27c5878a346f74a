package com.fenrevan.finaassistant.ui.product;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.H5Utils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 产品详情的网络回调：位置解析（GET_POSITION）后打开问卷，点赞（GET_PRISE）后更新赞数
 */
class ProductDetailsResponseCallback extends ResponseCallback {

	final ProductDetailsActivity activity;

	ProductDetailsResponseCallback(ProductDetailsActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if ("ProductDetailsActivity.GET_POSITION".equals(tag)) {
			H5Utils.saveLocation(activity, result);
			activity.openQuestionnaire();
		} else if ("ProductDetailsActivity.GET_PRISE".equals(tag)) {
			int count = 0;
			try {
				count = Integer.parseInt(activity.zanCountText.getText().toString());
			} catch (NumberFormatException e) {
				count = 0;
			}
			activity.zanCountText.setText(String.valueOf(count + 1));
			activity.zanIcon.setEnabled(false);
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		if ("ProductDetailsActivity.GET_POSITION".equals(tag)) {
			activity.questionnaireButton.setEnabled(true);
		}
		DialogUtils.showMessage(activity, R.string.fail_message);
	}
}
