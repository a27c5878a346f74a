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
     * Copied into msg.what, so it must be one of MODE_LOAD, MODE_REFRESH or MODE_APPEND.
     */
    private final int requestType;

    ApplyListCallback(ApplyFragment applyFragment, ResultListener callback, Class<Apply> tClass, int requestType) {
        super(callback, tClass);
        this.applyFragment = applyFragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Object tag, Response response, Apply entity) {
        // An empty page sends the empty-list message, unless it is a next page: that one is
        // appended like any other, so the rows loaded before stay.
        if (entity.Data.size() > 0 || requestType == ApplyFragment.MODE_APPEND) {
            switch (requestType) {
                case ApplyFragment.MODE_LOAD:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(ApplyFragment.MODE_LOAD, entity));
                    break;
                case ApplyFragment.MODE_REFRESH:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(ApplyFragment.MODE_REFRESH, entity));
                    break;
                case ApplyFragment.MODE_APPEND:
                    applyFragment.handler.sendMessage(applyFragment.handler.obtainMessage(ApplyFragment.MODE_APPEND, entity));
                    break;
            }
        } else {
            applyFragment.handler.sendEmptyMessage(ApplyFragment.MSG_EMPTY);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        applyFragment.handler.sendEmptyMessage(ApplyFragment.MSG_FAILED);
    }
}
