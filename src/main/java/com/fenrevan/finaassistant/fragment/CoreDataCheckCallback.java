/*
 * Last step of the create-application flow, reached from ApplyCheckResponseCallback once no
 * unfinished application exists. Both success and failure hide the loading dialog and re-enable
 * the create button. When the core credit data is complete, it opens product type selection;
 * otherwise it asks the user to complete the data. A network failure shows a generic toast.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.ui.apply.SelectProductTypeActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 核心数据检查回调
 */
class CoreDataCheckCallback extends JsonCallback<CoreData> {

    final ApplyCheckResponseCallback parentCallback;

    CoreDataCheckCallback(ApplyCheckResponseCallback parentCallback, ResultListener callback, Class<CoreData> tClass) {
        super(callback, tClass);
        this.parentCallback = parentCallback;
    }

    @Override
    public void onSuccess(Object tag, Response response, CoreData entity) {
        DialogUtils.dismissLoading();
        parentCallback.applyFragment.createApplyButton.setEnabled(true);
        // Status true is taken to mean the core data is complete.
        if (entity.Status) {
            Intent intent = new Intent(parentCallback.applyFragment.getActivity(), SelectProductTypeActivity.class);
            parentCallback.applyFragment.startActivity(intent);
        } else {
            parentCallback.applyFragment.showConfirm("请完善您的核心资信数据后创建借款申请", "稍后完善", "完善",
                    1);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
        parentCallback.applyFragment.createApplyButton.setEnabled(true);
        DialogUtils.showToast(parentCallback.applyFragment.getActivity(), R.string.fail_message);
    }
}
