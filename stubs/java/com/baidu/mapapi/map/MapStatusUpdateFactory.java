// Stand-in for the Baidu Map SDK (MapStatusUpdateFactory): makes the updates given to
// BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
