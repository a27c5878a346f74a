// Stand-in for the Baidu Map SDK (MapStatusUpdate): a change of map status, here always a whole new
// MapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
