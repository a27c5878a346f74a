package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 产品问卷的定位回调：定位成功后保存位置并做逆地址解析，失败时提示并允许再次点击
 */
class BorrowerLocationListener implements BDLocationListener {

	final BorrowerSurveyActivity activity;

	BorrowerLocationListener(BorrowerSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (!activity.waitingLocation) {
			return;
		}
		activity.waitingLocation = false;
		DialogUtils.dismissProgress();
		SharedPreferences spLoc = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
		int type = location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation) {
			MyApplication.locationClient.stop();
			spLoc.edit().putLong("locTime", System.currentTimeMillis())
					.putString("Latitude", location.getLatitude() + "")
					.putString("Longitude", location.getLongitude() + "")
					.putString("Radius", location.getRadius() + "")
					.putString("Addr", location.getAddrStr())
					.putBoolean("isLocOk", true)
					.commit();
			String url = "http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_TENCENT_MAP_KEY&location="
					+ location.getLatitude() + "," + location.getLongitude();
			MyApplication.getInstance().getNetManager().get(url, "BorrowerSurveyActivity.GET_POSITION",
					activity.responseCallback);
		} else {
			spLoc.edit().putBoolean("isLocOk", false).commit();
			activity.canClick = true;
			DialogUtils.showTipDialog(activity, "无法获取当前位置，请查看网络环境或者定位权限后重试", "我知道了");
		}
	}
}
