package com.fenrevan.finaassistant.ui.contact;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

/**
 * Response callback for OperatorLoginActivity. Both overrides are empty, so this class takes no
 * action on a response or an I/O failure.
 */
class OperatorLoginCallback extends ResponseCallback {
    final OperatorLoginActivity activity;

    OperatorLoginCallback(OperatorLoginActivity operatorLoginActivity, ResultListener resultListener) {
        super(resultListener);
        this.activity = operatorLoginActivity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseString) {
    }

    @Override
    public void onFailure(Object tag, IOException e) {
    }
}
