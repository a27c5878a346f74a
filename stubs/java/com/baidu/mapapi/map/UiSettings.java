// Stand-in for the Baidu Map SDK (UiSettings): only keeps the gesture switch; the stand-in map has
// no gestures.
package com.baidu.mapapi.map;

public class UiSettings {

	public boolean allGesturesEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}
}
