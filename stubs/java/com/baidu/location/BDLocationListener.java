// Stand-in for the Baidu Location SDK (BDLocationListener): the callback LocationClient calls with
// each result.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
