/*
 * Shows a map centred on the Latitude and Longitude intent extras at zoom level 17, with zoom
 * buttons hidden and all gestures enabled. The map SDK is initialised with the application context
 * before setContentView, since the layout holds the MapView. MapReadyTask runs 500 ms later with
 * the point and the map, and each lifecycle step is passed on to the MapView.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class SignInLocationActivity extends BaseActivity {
	private MapView mMapView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.ac_sign_in_location);
		initTitleBar();
		
		mMapView = (MapView) findViewById(R.id.bmapview);
		BaiduMap bMap = mMapView.getMap();
		UiSettings settings = bMap.getUiSettings();
		mMapView.showZoomControls(false);
		// Missing extras default to 0, so the map then centres on latitude 0, longitude 0.
		double lat = getIntent().getDoubleExtra("Latitude", 0);
		double lon = getIntent().getDoubleExtra("Longitude", 0);
		LatLng point = new LatLng(lat, lon);
		Log.i("111", "MaxZoomLevel---" + bMap.getMaxZoomLevel());
		MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(17).build();
		bMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		settings.setAllGesturesEnabled(true);
		
		// The task gets this activity, the point and the map. The delayed post lets onCreate
		// finish first.
		new Handler().postDelayed(new MapReadyTask(this, point, bMap), 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume, pause and destroy are each forwarded to the MapView, as its SDK expects.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initTitleBar() {
		ImageView mBackImg = (ImageView)findViewById(R.id.top_back);
		TextView mTitleTv = (TextView)findViewById(R.id.top_title);
		mTitleTv.setText("签到位置");
		// BackClickListener receives this activity. The padding values are in dp, converted for
		// the screen density.
		mBackImg.setOnClickListener(new BackClickListener(this));
		mBackImg.setImageResource(R.drawable.arrow_topback);
		mBackImg.setPadding(DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 9f), 
				DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 11f));
	}

}
