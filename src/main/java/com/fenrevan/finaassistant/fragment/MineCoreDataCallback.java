/*
 * Receives the user's core credit data, requested when an item is tapped in MineFragment. It
 * stores the data in the fragment, then calls openProductApply with the tapped view and the data's
 * Status. A failure only hides the loading dialog, so nothing opens.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * MineFragment核心数据回调
 */
class MineCoreDataCallback extends JsonCallback<CoreData> {

    final MineFragment mineFragment;
    private final View view;

    MineCoreDataCallback(MineFragment mineFragment, ResultListener callback, Class<CoreData> tClass, View view) {
        super(callback, tClass);
        this.mineFragment = mineFragment;
        this.view = view;
    }

    @Override
    public void onSuccess(Object tag, Response response, CoreData entity) {
        DialogUtils.dismissLoading();
        mineFragment.coreData = entity;
        mineFragment.openProductApply(view, mineFragment.coreData.Status);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
    }
}
