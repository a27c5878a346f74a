/*
 * Handles the network response to an ID card request and reports the outcome to an
 * IdCardHelper.IdCardCallback. When the body's IDCard value passes IdCardUtils.isValid, it is
 * reported as success and then saved through IdCardHelper.saveIdCard. An invalid number reports
 * false with "", while malformed JSON or a failed request reports onError.
 */
package com.fenrevan.finaassistant.utils;

import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class IdCardCallbackHandler extends ResponseCallback {

    private final IdCardHelper.IdCardCallback callback;
    private final BaseActivity activity;

    IdCardCallbackHandler(ResultListener listener, IdCardHelper.IdCardCallback callback, BaseActivity activity) {
        super(listener);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String body) {
        try {
            JSONObject object = new JSONObject(body);
            // getString throws JSONException when the key is missing, which also leads to onError.
            String idNumber = object.getString("IDCard");
            if (IdCardUtils.isValid(idNumber)) {
                callback.onResult(true, idNumber);
                IdCardHelper.saveIdCard(activity, idNumber);
            } else {
                callback.onResult(false, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        callback.onError();
    }
}
