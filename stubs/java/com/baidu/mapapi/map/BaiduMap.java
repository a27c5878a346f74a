// Stand-in for the Baidu Map SDK (BaiduMap): the map behind a MapView. Nothing is rendered; it keeps
// the last status it was given, so mapStatus.target is the last center.
package com.baidu.mapapi.map;

public class BaiduMap {

	/** Highest zoom level of the Baidu map. */
	private static final float MAX_ZOOM_LEVEL = 21f;

	/** Last status set with setMapStatus, null before the first. */
	public MapStatus mapStatus;
	private final UiSettings uiSettings = new UiSettings();

	BaiduMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}
}
