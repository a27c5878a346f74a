/*
 * Handles responses for the customer form and writes their results into
 * ArchievsCompanyCustomerFragment. The integer action code picks the branch: 10 parses
 * CompanyCustomerInfo, 11 hands a SavaResult to onSaveResult, and 13 replaces template fields;
 * unknown codes are ignored. onFailure resets the fragment's loading views for any code.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyCustomerInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

// 数据请求响应回调方法
class CustomerCallback extends ResponseCallback {
    final ArchievsCompanyCustomerFragment fragment;

    CustomerCallback(ArchievsCompanyCustomerFragment fragment, ResultListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object actionCode, Response response, String resultMsg) {
        // Unboxing the Object means actionCode has to be a non-null Integer.
        switch ((int) actionCode) {
            case 10:
                fragment.info = JsonUtils.fromJson(resultMsg, CompanyCustomerInfo.class);
                if (fragment.info == null) {
                    fragment.info = new CompanyCustomerInfo();
                }
                // info is non-null from here on; fromPersonInfo then decides between a plain
                // element reload and marking the fragment dirty before initData.
                if (fragment.fromPersonInfo)
                    fragment.reloadElements();
                else {
                    fragment.dirty = true;
                    fragment.initData();
                }
                break;
            case 11:
                SavaResult result = JsonUtils.fromJson(resultMsg, SavaResult.class);
                fragment.onSaveResult(result);
                break;
            case 13:
                fragment.submitting = true;
                Template formTmp = JsonUtils.fromJson(resultMsg, Template.class);
                // submitting is set before parsing, so it turns true even when the template is
                // null and the old templateFields are kept.
                if (formTmp != null)
                    fragment.templateFields = formTmp.getFields();
                fragment.reloadElements();
                break;
        }
    }

    @Override
    public void onFailure(Object actionCode, IOException e) {
        int code = (int) actionCode;
        DialogUtils.showToast(fragment.context, R.string.fail_message);
        // A failed code 11 leaves refreshView untouched; every other failed code makes it visible.
        if (code != 11)
            fragment.refreshView.setVisibility(View.VISIBLE);
        fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissDialog();
    }
}
