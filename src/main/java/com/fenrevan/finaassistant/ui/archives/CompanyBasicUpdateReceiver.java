/*
 * Listens for a broadcast that announces a changed company basic record and writes the new company
 * id and name straight into the RelateCompanyInfoActivity it was built with. It then asks that
 * activity to reload the company detail. Nothing is returned; all effects are changes to the
 * activity's fields and views.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.entity.CompanyInfo;

class CompanyBasicUpdateReceiver extends BroadcastReceiver {
    final RelateCompanyInfoActivity activity;

    CompanyBasicUpdateReceiver(RelateCompanyInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored. The id is overwritten even outside company-archive mode, so
        // loadCompanyDetail below always uses the id from this broadcast.
        if ("com.fenrevan.finaassistant.archives.companybasic.update".equals(action)) {
            activity.customerCompanyInfoId = intent.getStringExtra("companyId");
            String companyName = intent.getStringExtra("companyName");
            if (activity.isCompanyArchive) {
                activity.companyNameView.setVisibility(View.VISIBLE);
                activity.companyNameView.setText(companyName);

                // In company-archive mode the received company is also appended to companyInfos
                // with no duplicate check, so a repeated broadcast for the same id adds another
                // entry.
                CompanyInfo companyInfo = new CompanyInfo();
                companyInfo.Id = activity.customerCompanyInfoId;
                companyInfo.Name = companyName;
                activity.companyInfos.add(companyInfo);
            }
            activity.loadCompanyDetail();
        }
    }
}
