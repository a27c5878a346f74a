package com.fenrevan.finaassistant.ui.product;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
			saveAddress(result);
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

	/**
	 * 把逆地址解析得到的省市县编码和地址存入 location，问卷参数从那里读取
	 */
	private void saveAddress(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") == 0) {
				JSONObject data = json.getJSONObject("result");
				String adcode = data.getJSONObject("ad_info").getString("adcode");
				JSONObject component = data.getJSONObject("address_component");
				SharedPreferences locationPrefs = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
				locationPrefs.edit()
						.putString("ProvinceId", adcode.substring(0, 2) + "0000")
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
	public void onFailure(Object tag, IOException e) {
		if ("ProductDetailsActivity.GET_POSITION".equals(tag)) {
			activity.questionnaireButton.setEnabled(true);
		}
		DialogUtils.showMessage(activity, R.string.fail_message);
	}
}
