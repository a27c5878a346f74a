/*
 * Handles the JSON reply listing companies for ChoiceCompanyMainActivity by writing straight into
 * that activity's package-visible fields. A non-empty array shows the company selector and copies
 * the entries into a fresh companies list. A null or empty array hides the selector, and an IO
 * failure shows the empty prompt. Both success and failure hide the loading view.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CompanyInfo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

class CompanyListCallback extends JsonCallback<CompanyInfo[]> {
    /*package*/ final ChoiceCompanyMainActivity activity;

    /*package*/ CompanyListCallback(ChoiceCompanyMainActivity activity,
            ResultListener listener, Class<CompanyInfo[]> elementTypeClass) {
        super(listener, elementTypeClass);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, CompanyInfo[] res) {
        if (res == null || res.length <= 0) {
            activity.selectCompanyView.setVisibility(View.GONE);
        } else {
            activity.selectCompanyView.setVisibility(View.VISIBLE);
            // A new list replaces the earlier one, so a repeated load does not append duplicates
            // to old entries.
            activity.companies = new ArrayList<CompanyInfo>();
            for (CompanyInfo r : res) {
                activity.companies.add(r);
            }
        }

        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object tag, IOException ioexp) {
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
