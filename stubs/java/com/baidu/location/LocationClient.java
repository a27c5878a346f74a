// Stand-in for the Baidu Location SDK (LocationClient). There is no positioning service: each
// start() posts one result to the main Looper, which goes to every registered listener unless
// stop() comes first. The result is read from system properties when it is delivered:
// stub.location.latitude and stub.location.longitude give the position (both needed, else the
// result is TypeCriteriaException, "no position"), stub.location.type the result code (default
// TypeGpsLocation), stub.location.radius the accuracy in metres (default 0) and
// stub.location.address the address, reported only when the option asks for one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			// A listener may stop the client or unregister itself while being called.
			for (BDLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation readLocation() {
		String latitude = System.getProperty("stub.location.latitude");
		String longitude = System.getProperty("stub.location.longitude");
		if (latitude == null || longitude == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, null);
		}
		int type = Integer.parseInt(System.getProperty("stub.location.type",
				String.valueOf(BDLocation.TypeGpsLocation)));
		float radius = Float.parseFloat(System.getProperty("stub.location.radius", "0"));
		String address = option.isNeedAddress ? System.getProperty("stub.location.address") : null;
		return new BDLocation(type, Double.parseDouble(latitude), Double.parseDouble(longitude),
				radius, address);
	}
}
