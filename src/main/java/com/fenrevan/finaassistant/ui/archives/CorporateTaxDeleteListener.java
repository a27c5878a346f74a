/*
 * Confirm-button handler for deleting one corporate tax entry. It closes the dialog, shows a
 * progress dialog, and posts the delete request for the held tax's id under tag 11. That tag
 * routes the reply into the delete branch of the activity's listCallback.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.DialogUtils;

class CorporateTaxDeleteListener implements android.content.DialogInterface.OnClickListener {

    final CorporateTaxActivity activity;
    private final CorporateTax tax;

    CorporateTaxDeleteListener(CorporateTaxActivity activity, CorporateTax tax) {
        this.activity = activity;
        this.tax = tax;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogUtils.showProgress(activity, null, "正在删除...");
        // ownerId and isPersonScope are read from the activity at click time, not when the
        // listener was built.
        MyApplication.getInstance().getNetManager().post(ApiUrls.deleteCompanyTaxInfoUrl(activity.ownerId, tax.CreditCompanyTaxInfoId, activity.isPersonScope),
                null, 11, activity.listCallback);
    }
}
