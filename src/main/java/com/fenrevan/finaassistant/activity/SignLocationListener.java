/*
 * Receives a Baidu location fix for the sign-info screen and turns it into an address lookup. The
 * shared location client is stopped on the first callback, so one request yields one fix. GPS,
 * network and offline fixes send the coordinates to a geocoder web service under the LOCATION tag,
 * and the reply is handled through requestCallback.
 */
package com.fenrevan.finaassistant.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 获取当前地址结果监听，使用百度SDK
 */
class SignLocationListener implements BDLocationListener {

	final SignBaseInfoActivity activity;

	SignLocationListener(SignBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		MyApplication.locationClient.stop();

		int code = location.getLocType();
		if (code == BDLocation.TypeGpsLocation ||
				code == BDLocation.TypeNetWorkLocation ||
				code == BDLocation.TypeOffLineLocation) {
			String latitude = new StringBuilder().append(location.getLatitude()).toString();
			String longitude = new StringBuilder().append(location.getLongitude()).toString();
			MyApplication.getInstance().getNetManager().get("http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_QQ_MAP_KEY&location=" + latitude + ","
					+ longitude, "SignBaseInfoActivity.LOCATION", activity.requestCallback);
		} else {
			// Loading is dismissed here only on failure; on success it stays up until the LOCATION
			// reply arrives.
			DialogUtils.dismissLoading();
			DialogUtils.showMessage(activity, "位置信息获取失败");
		}
	}
}// end of class
