package com.fenrevan.finaassistant.ui.sign;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图加载完成后再次把签到位置移到中心(地图未就绪时设置的状态可能不生效)
 */
class MapReadyTask implements Runnable {
	final SignInLocationActivity activity;
	private final LatLng point;
	private final BaiduMap map;

	MapReadyTask(SignInLocationActivity activity, LatLng point, BaiduMap map) {
		this.activity = activity;
		this.point = point;
		this.map = map;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(17).build()));
	}
}
