/*
 * Receives one location fix and stops the shared location client so no further fixes arrive. For
 * accepted result types it stores longitude and latitude on the preview activity and requests a
 * geocoded address, routing the reply to the activity's callback under the LOCATION tag.
 */
package com.fenrevan.finaassistant.ui.userimage;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.utils.MyApplication;

class LocationReceiver implements BDLocationListener {
    final PreviewImageActivity activity;
    LocationReceiver(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        MyApplication.locationClient.stop();
        int errorCode = bdLocation.getLocType();
        // Only these location types go on; for any other, no geocoder request is made, so the
        // callback's LOCATION branch is not reached from here.
        if (errorCode == 61 || errorCode == 161 || errorCode == 66) {
            activity.longitude= bdLocation.getLongitude();
            activity.latitude = bdLocation.getLatitude();
            // The query puts latitude before longitude, and the tag string must match the one the
            // callback compares against.
            MyApplication.getInstance().getNetManager().get("https://apis.map.qq.com/ws/geocoder/v1?key=YOUR_TENCENT_MAP_KEY&location=" +
                    activity.latitude + "," + activity.longitude, "PreviewImageActivity.LOCATION", activity.callback);
        }
    }
}
