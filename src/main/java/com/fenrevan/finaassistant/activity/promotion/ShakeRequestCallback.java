/*
 * Handles the join request's reply for ShakeFragment. A successful reply is parsed into a
 * ShakeResult and scheduled for display, then shaking is turned off and the sensor unregistered. A
 * network failure re-enables shaking and shows a generic failure message.
 */
package com.fenrevan.finaassistant.activity.promotion;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.ShakeResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class ShakeRequestCallback extends ResponseCallback {
    final ShakeFragment fragment;

    ShakeRequestCallback(ShakeFragment shakefragment, ResultListener resultlistener) {
        super(resultlistener);
        fragment = shakefragment;
    }

    @Override
    public void onSuccess(Object obj, Response response, String s) {
        ShakeResult shakeresult = JsonUtils.fromJson(s, ShakeResult.class);
        // A body that does not parse to a ShakeResult shows nothing, yet the lines below still
        // turn shaking off.
        if (shakeresult != null)
            fragment.showResultDelayed(shakeresult);
        fragment.shakeEnabled = false;
        fragment.sensorManager.unregisterListener(fragment.shakeListener);
    }

    @Override
    public void onFailure(Object obj, IOException ioexception) {
        // The sensor listener was never unregistered on this path, so the next shake sends a new
        // request.
        fragment.shakeEnabled = true;
        DialogUtils.showMessage(fragment.activity, R.string.fail_message);
    }
}
