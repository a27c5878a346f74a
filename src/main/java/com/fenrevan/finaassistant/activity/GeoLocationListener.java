/*
 * Receives a position fix for CoreDataActivity and stops the shared location client. For GPS,
 * network or offline fixes, it sends a reverse-geocoding request whose reply reaches the
 * activity's request callback under the LOCATION tag.
 */
package com.fenrevan.finaassistant.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.utils.MyApplication;

class GeoLocationListener implements BDLocationListener {
	final CoreDataActivity activity;

	GeoLocationListener(CoreDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Because the client is stopped first, only one fix is handled per start. A fix of any
		// other type ends locating without a request.
		MyApplication.locationClient.stop();
		int locType = location.getLocType();
		if (locType == BDLocation.TypeGpsLocation
				|| locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			// reverse geocode the position to an administrative area
			StringBuilder url = new StringBuilder();
			url.append("http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_MAP_API_KEY&location=");
			// Latitude comes first, then longitude, joined by a comma.
			url.append(latitude).append(",").append(longitude);
			MyApplication.getInstance().getNetManager().get(url.toString(), "CoreDataActivity.LOCATION",
					activity.requestCallback);
		}
	}
}
