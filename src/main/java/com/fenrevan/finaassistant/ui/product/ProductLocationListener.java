/*
 * Receives location fixes for ProductDetailsActivity and acts only while the activity's locating
 * flag is set, clearing it so later fixes are ignored. A GPS, network or offline fix stops the
 * client, stores coordinates, radius, address, time and isLocOk in the "location" prefs, then
 * requests a reverse-geocode lookup into the activity's netCallback. Any other fix type re-enables
 * the questionnaire button and shows a dialog offering to dismiss or open settings.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 定位回调
 */

class ProductLocationListener implements BDLocationListener{

	final ProductDetailsActivity activity;

	ProductLocationListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The loading dialog is closed on every callback, whether or not a query was pending.
		DialogUtils.dismissDialog();
		if(activity.locating){
			activity.locating = false;
			int type = location.getLocType();
			SharedPreferences locationPrefs = activity.getSharedPreferences("location", Context.MODE_PRIVATE);
			if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation) {
				MyApplication.locationClient.stop();
				double Latitude = location.getLatitude();
				double Longitude = location.getLongitude(); 
				float Radius = location.getRadius(); 
				String Addr = location.getAddrStr(); 
				
				locationPrefs.edit().putLong("locTime", System.currentTimeMillis()).commit();
				locationPrefs.edit().putString("Latitude", Latitude+"").commit();
				locationPrefs.edit().putString("Longitude", Longitude+"").commit();
				locationPrefs.edit().putString("Radius", Radius+"").commit();
				locationPrefs.edit().putString("Addr", Addr).commit();
				// isLocOk is written last, after the time and coordinates that queryLocation
				// reuses for 15 minutes.
				locationPrefs.edit().putBoolean("isLocOk", true).commit();
				
				String url = "http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_TENCENT_MAP_KEY&location="+Latitude+","+Longitude;
				// This tag string matches GET_POSITION_TAG in the activity.
				MyApplication.getInstance().getNetManager().get(url, "ProductDetailsActivity.GET_POSITION", activity.netCallback);
			} else {
				activity.questionnaireButton.setEnabled(true);
				DialogUtils.showChoiceDialog(activity, "金融管家100无法获取当前位置，请查看网络环境或者" +
						"定位权限后重试", "我知道了", "设置", new DismissDialogListener(this), new OpenSettingsListener(this));
				
				locationPrefs.edit().putBoolean("isLocOk", false).commit();
			}
		}else{
			activity.questionnaireButton.setEnabled(true);
		}
	}
	
}
