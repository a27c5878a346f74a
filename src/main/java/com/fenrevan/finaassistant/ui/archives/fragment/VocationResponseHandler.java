/*
 * Loads the vocation list for VocationFragment. The parsed VocationInfo array is stored in the
 * static Vocation.vocationInfo, then buildTopLevel() runs and the list replaces the loading view.
 * On failure the empty view appears with a reload prompt.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;

import java.io.IOException;

import okhttp3.Response;

class VocationResponseHandler extends JsonCallback<Vocation.VocationInfo[]> {
    final VocationFragment fragment;

    VocationResponseHandler(VocationFragment fragment, ResultListener callback, Class type) {
        super(callback, type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, Vocation.VocationInfo[] data) {
        // The array is stored before buildTopLevel() is called, and each reply replaces the array
        // held before.
        Vocation.vocationInfo = data;
        fragment.buildTopLevel();
        fragment.loadingUtil.toggleView(true, true, fragment.loadingView, fragment.listView);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        fragment.emptyText.setText("数据获取失败，点击重新加载...");
        fragment.loadingUtil.toggleView(true, true, fragment.loadingView, fragment.emptyView);
    }
}
