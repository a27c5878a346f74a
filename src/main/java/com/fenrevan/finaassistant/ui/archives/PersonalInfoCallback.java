/*
 * Turns a RelateInfo reply into the tiles of PersonalInfoActivity. Table completeness items are
 * indexed by table name, skipping company and general credit-application tables. The activity then
 * adds tiles by name in a fixed order and refreshes its grid. Success and failure both end by
 * toggling the loading view and stopping the pull-to-refresh indicator.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.RelateInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

class PersonalInfoCallback extends JsonCallback<RelateInfo> {

    final PersonalInfoActivity activity;

    PersonalInfoCallback(PersonalInfoActivity activity, ResultListener listener, Class clazz) {
        super(listener, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, RelateInfo relateInfo) {
        // Cleared first so each reply rebuilds the tile list from scratch instead of adding to it.
        activity.relateItems.clear();
        Map<String, RelateInfo.RelateCompanyItem> companyItems = new HashMap<>();
        for (RelateInfo.RelateCompanyItem item : relateInfo.TableIntegritys) {
            // contains is a substring test, so a name such as CreditCompanyTaxInfo is dropped. If
            // two items share a TableName, the later one replaces the earlier in the map.
            if (!item.TableName.contains("Company") && !item.TableName.contains("CreditApplicationGeneral")) {
                companyItems.put(item.TableName, item);
            }
        }

        // The guarantor tile depends on the StringUtils.isEmpty check of creditApplicationId.
        if(!StringUtils.isEmpty(activity.creditApplicationId))
            activity.addRelateItem("CreditBorrowGuarantMan", companyItems);

        // These five names are added on every successful reply, after the optional guarantor
        // entry.
        activity.addRelateItem("CreditLinkman", companyItems);
        activity.addRelateItem("CreditAssetsInfo", companyItems);
        activity.addRelateItem("CreditFamilyInfo", companyItems);
        activity.addRelateItem("CreditLivingInfo", companyItems);
        activity.addRelateItem("CreditPersonInfo", companyItems);

        activity.relateAdapter.notifyDataSetChanged();

        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.gridView);
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        // Failure does not clear relateItems, so the previous tiles stay on screen.
        activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.gridView);
        activity.refreshLayout.setRefreshing(false);
    }
}
