/*
 * Second step of creating an application: it receives the user's list of unfinished applications.
 * If any exists, the flow stops and the user is asked to view them. Otherwise it requests the
 * user's core credit data, and CoreDataCheckCallback finishes the flow. Each path except that
 * hand-off hides the loading dialog and re-enables the create button.
 */
package com.fenrevan.finaassistant.fragment;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * ApplyFragment检查响应回调
 */
class ApplyCheckResponseCallback extends JsonCallback<Apply> {

    final ApplyFragment applyFragment;

    ApplyCheckResponseCallback(ApplyFragment applyFragment, ResultListener callback, Class<Apply> tClass) {
        super(callback, tClass);
        this.applyFragment = applyFragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, Apply entity) {
        // A null entity, null Data or empty Data all count as having no pending application.
        if (entity != null && entity.Data != null && entity.Data.size() > 0) {
            DialogUtils.dismissLoading();
            // The flow ends here until the user answers the dialog, so the button is usable again.
            applyFragment.createApplyButton.setEnabled(true);
            applyFragment.showConfirm("当前还有未通过汇通宝审核的借款申请，请通过审核后再创建新的借款申请", "取消",
                    "立即查看", 0);
        } else {
            // The loading dialog and disabled button are left as they are, because
            // CoreDataCheckCallback resets both. An empty string is used when no USERID is stored.
            MyApplication.getInstance().getNetManager().get(ApiUrls.getCustomerCoreDatasUrl(PreferenceUtils.getString(applyFragment.getActivity(),"UserInfo","USERID","")), 12,
                    new CoreDataCheckCallback(this, applyFragment, CoreData.class));
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
        applyFragment.createApplyButton.setEnabled(true);
        DialogUtils.showToast(applyFragment.getActivity(), R.string.fail_message);
    }
}
