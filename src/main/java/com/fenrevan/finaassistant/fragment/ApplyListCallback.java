package com.fenrevan.finaassistant.fragment;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;

import java.io.IOException;

import okhttp3.Response;

/**
 * 加载申请列表回调函数
 */
class ApplyListCallback extends JsonCallback<Apply> {

    final ApplyFragment applyFragment;
    /**
     * Copied into msg.what, so it must be one of the handler's cases 1, 2 or 3.
     */
    private final int requestType;

    ApplyListCallback(ApplyFragment applyFragment, ResultListener callback, Class<Apply> tClass, int requestType) {
        super(callback, tClass);
        this.applyFragment = applyFragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Object tag, Response response, Apply entity) {
        // An empty page from any request type sends 4, the empty-list message.
        if (entity.Data.size() > 0) {
            switch (requestType) {
                case 1:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(1, entity));
                    break;
                case 2:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(2, entity));
                    break;
                case 3:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(3, entity));
                    break;
            }
        } else {
            applyFragment.handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        // 500 is the handler's failure case.
        applyFragment.handler.sendEmptyMessage(500);
    }
}
