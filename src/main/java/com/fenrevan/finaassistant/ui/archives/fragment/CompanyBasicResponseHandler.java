/*
 * Routes each string reply for the company basic info screen by its Integer tag and writes the
 * results into fields of ArchievsCompanyBasicFragment. Tag 10 loads the company info, tag 13 loads
 * the template fields and tag 11 handles the save result. The bank request code fills parallel
 * arrays of bank ids and names. The three load cases end in fragment.tryRender(). A failure shows
 * an error message and hides the loading layout, and for any tag but 11 it also reveals the
 * refresh view.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.Bank;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SaveResultInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;

import okhttp3.Response;

class CompanyBasicResponseHandler extends ResponseCallback {
    final ArchievsCompanyBasicFragment fragment;

    CompanyBasicResponseHandler(ArchievsCompanyBasicFragment fragment, ResultListener callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, String data) {
        Bank[] banks;
        // The tag must be an Integer, or the cast fails. A tag that matches no case is ignored,
        // and no loading dialog is dismissed for it.
        switch ((Integer) tag) {
            // 企业基本信息
            case 10: {
                fragment.info = JsonUtils.fromJson(data,
                        CompanyBasicInfo.class);
                // A null parse result is replaced with an empty CompanyBasicInfo, so fragment.info
                // is never null after this case.
                if (fragment.info == null) {
                    fragment.info = new CompanyBasicInfo();
                }
                fragment.dirty=true;
                // When the screen is opened from person info, initData() is skipped and only
                // submitting is set; otherwise initData() runs before tryRender().
                if (fragment.fromPersonInfo) {
                    fragment.submitting = true;
                } else {
                    fragment.initData();
                }
                fragment.tryRender();
                break;
            }

            case 13: {
                fragment.submitting = true;
                Template template = JsonUtils.fromJson(data, Template.class);
                // submitting is already true at this point even if parsing fails. An unparseable
                // template goes through onFailure with a null exception, and because the tag is 13
                // the refresh view is shown.
                if (template == null) {
                    onFailure(tag, null);
                    break;
                }
                fragment.templateFields = template.getFields();
                fragment.tryRender();
                break;
            }
            // 保存企业基本信息的结果
            case 11: {
                SaveResultInfo resultInfo = JsonUtils.fromJson(data, SaveResultInfo.class);
                // A null result skips every message, but the loading dialog below is still
                // dismissed.
                if (resultInfo != null) {
                    if (resultInfo.Status) {
                        // The person-info branch and the other branch both end with the same toast
                        // and finishWithResult(fragment.elements). They differ only in the
                        // first-save broadcast.
                        if (fragment.fromPersonInfo) {
                            // The broadcast goes out only while no companyInfoId is known. The id
                            // from the save result is stored, so later saves skip the broadcast.
                            if (StringUtils.isEmpty(fragment.companyInfoId)) {
                                // 如果不存在才发送更新广播
                                fragment.companyInfoId = resultInfo.Result.CustomerCompanyInfoId;

                                Intent intent = new Intent(
                                        "com.fenrevan.finaassistant.archives.companybasic.update");
                                intent.putExtra("companyId", fragment.companyInfoId);
                                intent.putExtra("companyName", resultInfo.Result.CompanyName);
                                fragment.context.sendBroadcast(intent);


                            }
                            DialogUtils.showToast(fragment.context, "保存成功");
                            fragment.finishWithResult(fragment.elements);
                        } else {
                            DialogUtils.showToast(fragment.context, "保存成功");
                            fragment.finishWithResult(fragment.elements);
                        }
                    } else {
                        // When the status is false, the server's Message is shown and the fragment
                        // stays open.
                        DialogUtils.showToast(fragment.context,
                                resultInfo.Message);
                    }
                }
                DialogUtils.dismissLoading();

                break;
            }
            // bankRequestCode must be a compile-time constant to serve as a case label, and it
            // cannot equal 10, 11 or 13.
            case ArchievsCompanyBasicFragment.bankRequestCode: {// 银行列表
                fragment.infoLoaded = true;
                banks = JsonUtils.fromJson(data, Bank[].class);
                // Splits the bank list into two parallel arrays: banks[2], for example, fills both
                // bankIds[2] and bankNames[2].
                int size = banks.length;
                fragment.bankIds = new String[size];
                fragment.bankNames = new String[size];
                for (int i = 0; i < size; i++) {
                    fragment.bankIds[i] = banks[i].BankId;
                    fragment.bankNames[i] = banks[i].BankName;
                }
                fragment.tryRender();
                break;
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        // This is the same Integer tag as in onSuccess. When the call comes from case 13 of
        // onSuccess, e is null.
        int type = (Integer) tag;
        DialogUtils.showMessage(fragment.context, R.string.fail_message);
        // Only a failed save (tag 11) leaves the refresh view hidden; every other tag reveals it.
        if (type != 11) {
            fragment.refreshView.setVisibility(View.VISIBLE);
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        DialogUtils.dismissLoading();
    }
}
