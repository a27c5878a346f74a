/*
 * Turns network responses for the office form into state on ArchievsCompanyOfficeFragment,
 * selected by integer action code. Code 10 fills info and then either refreshes elements or reruns
 * initData, code 11 forwards a SavaResult to onSaveResult, and code 13 loads template fields
 * before refreshing; other codes fall through. onFailure clears the loading views for every code.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyOfficeInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class OfficeCallback extends ResponseCallback {
    final ArchievsCompanyOfficeFragment fragment;

    OfficeCallback(ArchievsCompanyOfficeFragment fragment, ResultListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object actionCode, Response response, String resultMsg) {
        // actionCode is unboxed, so it must be a non-null Integer.
        switch ((int) actionCode) {
            case 10:
                fragment.info = JsonUtils.fromJson(resultMsg, CompanyOfficeInfo.class);
                if (fragment.info == null) { // 即使为空或者失败，也要初始化一个对象
                    fragment.info = new CompanyOfficeInfo();
                }
                // With fromPersonInfo set only the elements are refreshed; otherwise dirty is
                // raised before initData is called.
                if (fragment.fromPersonInfo)
                    fragment.refreshElements();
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
                // submitting becomes true even if parsing fails; a null template keeps the earlier
                // templateFields and refreshElements still runs.
                fragment.submitting = true;
                Template formTmp = JsonUtils.fromJson(resultMsg, Template.class);
                if (formTmp != null)
                    fragment.templateFields = formTmp.getFields();
                fragment.refreshElements();
                break;
        }
    }

    @Override
    public void onFailure(Object actionCode, IOException e) {
        int code = (int) actionCode;
        DialogUtils.showToast(fragment.context, R.string.fail_message);
        // refreshView stays as it was only for a failed code 11.
        if (code != 11)
            fragment.refreshView.setVisibility(View.VISIBLE);
        fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissDialog();
    }
}
