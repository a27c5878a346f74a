/*
 * Handles the network reply for a request made from PromotionDetailFragment. On success the raw
 * response body goes to the host activity's showResult with no parsed result; on an IO failure a
 * generic failure message is shown over that activity.
 */
package com.fenrevan.finaassistant.activity.promotion;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class PromotionDetailRequestCallback extends ResponseCallback {
    final PromotionDetailFragment fragment;

    PromotionDetailRequestCallback(PromotionDetailFragment promotiondetailfragment, ResultListener resultlistener) {
        super(resultlistener);
        fragment = promotiondetailfragment;
    }

    @Override
    public void onSuccess(Object obj, Response response, String s) {
        fragment.activity.showResult(null, s);
    }

    @Override
    public void onFailure(Object obj, IOException ioexception) {
        DialogUtils.showMessage(fragment.activity, R.string.fail_message);
    }
}
