/*
 * Handles the two requests of RelateCompanyInfoActivity, told apart by tag. The basic load fills
 * the company picker list and then calls loadCompanyDetail. The detail load builds the company
 * tiles from table completeness items. Every outcome, success or failure, ends by stopping the
 * refresh indicator and toggling the loading view.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

class RelateCompanyInfoCallback extends ResponseCallback {

    final RelateCompanyInfoActivity activity;

    RelateCompanyInfoCallback(RelateCompanyInfoActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object tag, Response response, String json) {
        int what = (Integer) tag;
        // 11: company detail, 10: company list
        if (what == RelateCompanyInfoActivity.REQUEST_LOAD_DETAIL) {
            RelateInfo companyInfo = JsonUtils.fromJson(json, RelateInfo.class);
            Map<String, RelateInfo.RelateCompanyItem> companyItems = new HashMap<>();
            activity.relateItems.clear();
            for (RelateInfo.RelateCompanyItem item : companyInfo.TableIntegritys) {
                // Keeps only tables whose name contains Company, the opposite of the filter in
                // PersonalInfoCallback. A duplicate name keeps the later item.
                if(item.TableName.contains("Company"))
                    companyItems.put(item.TableName, item);
            }

            // Each reply clears relateItems above, so these nine entries replace the previous set.
            activity.addRelateItem("CreditCompanyMemberFee", companyItems);
            activity.addRelateItem("CreditCompanySigningInfo", companyItems);
            activity.addRelateItem("CreditCompanyCustomerInfo", companyItems);
            activity.addRelateItem("CreditCompanyTaxInfo", companyItems);
            activity.addRelateItem("CreditCompanyQualificationsInfo", companyItems);
            activity.addRelateItem("CreditCompanyCorporationInfo", companyItems);
            activity.addRelateItem("CreditCompanyAssetsInfo", companyItems);
            activity.addRelateItem("CreditCompanyOfficeInfo", companyItems);
            activity.addRelateItem("CreditCompanyInfo", companyItems);

            activity.adapter.notifyDataSetChanged();
        } else if (what == RelateCompanyInfoActivity.REQUEST_LOAD_BASIC) {
            activity.companyInfos.clear();
            CompanyInfo[] infos = JsonUtils.fromJson(json, CompanyInfo[].class);
            // A placeholder entry with only a Name and no Id always sits at index 0, so real
            // companies start at index 1.
            CompanyInfo info = new CompanyInfo();
            info.Name = "添加新的企业";
            activity.companyInfos.add(info);

            if (infos != null && infos.length > 0) {
                for (CompanyInfo companyInfo : infos) {
                    activity.companyInfos.add(companyInfo);
                }
                // The placeholder makes the size at least 2 here, so this check always passes and
                // index 1 is the first server company. Server [A, B] gives [placeholder, A, B];
                // A's name is shown and A's Id is stored.
                if (activity.companyInfos.size() >= 1) {
                    activity.companyNameView.setVisibility(View.VISIBLE);
                    activity.companyNameView.setText(activity.companyInfos.get(1).Name);
                    activity.customerCompanyInfoId = activity.companyInfos.get(1).Id;
                }
            }
            // Runs even when no companies came back; customerCompanyInfoId then keeps whatever
            // value it had before.
            activity.loadCompanyDetail();
        }
        activity.refreshLayout.setRefreshing(false);
        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.gridView);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        int what = (Integer) tag;
        if (what != RelateCompanyInfoActivity.REQUEST_LOAD_DETAIL) {
        }
        // Failure of either request only resets the indicators; companyInfos and relateItems keep
        // their previous contents.
        activity.refreshLayout.setRefreshing(false);
        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.gridView);
    }
}
