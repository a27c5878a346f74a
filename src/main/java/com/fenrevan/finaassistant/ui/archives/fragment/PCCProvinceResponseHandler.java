/*
 * Loads the province list for PCCFragment. The string reply is cut down to its JSON array and
 * parsed into RYProvince entries, which are stored in AppGlobals.provinces. The fragment then
 * shows them and swaps its loading view for the list. On a failure the empty view appears with a
 * reload prompt.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.RYProvince;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class PCCProvinceResponseHandler extends ResponseCallback {
    final PCCFragment fragment;

    PCCProvinceResponseHandler(PCCFragment fragment, ResultListener callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, String data) {
        // Everything before the first '[' is dropped so only the JSON array is parsed; a payload
        // without '[' is shown as a failure.
        if (data.indexOf("[") < 0) {
            onFailure(tag, null);
            return;
        }
        // The substring runs from the first '[' to the end of the string, so any text after the
        // array is still part of the parsed input.
        String json = data.substring(data.indexOf("["), data.length());
        // The parsed list replaces any earlier AppGlobals.provinces before showProvinces() is
        // called.
        AppGlobals.provinces = JsonUtils.fromJson(json,
                RYProvince[].class);
        fragment.showProvinces();
        fragment.loadingUtil.toggleView(true, true, fragment.loadingView,
               fragment.listView);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        fragment.emptyText.setText("数据获取失败，点击重新加载...");
        fragment.loadingUtil.toggleView(true, true, fragment.loadingView,
                fragment.emptyView);
    }
}
