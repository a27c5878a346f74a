/*
 * Reads the server's reply to an ID card submission, a JSON object with a Status flag and a
 * Message. On success it stores the number locally and notifies the caller; a false Status shows
 * the server's message instead.
 */
package com.fenrevan.finaassistant.utils;

import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class IdCardSaveCallback extends ResponseCallback {
    private final IdCardHelper.IdCardSubmitCallback callback;
    private final BaseActivity activity;
    private final String idCard;

    IdCardSaveCallback(ResultListener resultListener, IdCardHelper.IdCardSubmitCallback callback, BaseActivity activity, String idCard) {
        super(resultListener);
        this.callback = callback;
        this.activity = activity;
        this.idCard = idCard;
    }

    @Override
    public void onSuccess(Object object, Response response, String json) {
        try {
            JSONObject resultJson = new JSONObject(json);
            // With no callback the reply is ignored entirely, so nothing is stored locally either.
            if (callback != null) {
                if (resultJson.getBoolean("Status")) {
                    IdCardHelper.saveIdCard(activity, idCard);
                    callback.onSuccess(idCard);
                } else {
                    // A rejected submission only shows the alert; neither onSuccess nor onFailure
                    // is called.
                    DialogUtils.showAlert(activity, resultJson.getString("Message"), "我知道了");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON, or a missing Status or Message key, ends up here and is reported
            // as a failure.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Override
    public void onFailure(Object object, IOException ioException) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
