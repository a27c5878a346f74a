/*
 * Confirms deletion of the borrower entry at a fixed position. An entry with an empty
 * CreditBorrowGuarantManId exists only on the device and is removed at once. An entry with an id
 * is deleted through a POST with request key 14, and the response callback updates the list
 * afterwards.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import com.fenrevan.finaassistant.utils.MyApplication;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

class BorrowManDeleteAtPositionListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final int position;

    BorrowManDeleteAtPositionListener(ArchivesPersonalBorrowtManFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // currentBorrowMen and the header views stay in the same order, so removing the same index
        // from both keeps each header row paired with its entry.
        if (StringUtils.isEmpty(fragment.currentBorrowMen.get(position).CreditBorrowGuarantManId)) {
            fragment.currentBorrowMen.remove(position);
            fragment.headerLayout.removeViewAt(position);
            if (fragment.currentBorrowMen.size() > 0) {
                fragment.selectedIndex = 0;
                fragment.refreshTags();
                fragment.fillForm(0);
                fragment.highlightBorrowMan(0);
            } else {
                fragment.selectedIndex = 0;
                fragment.currentBorrowMen.add(0, new PersonalBorrowMan());
                fragment.addBorrowManView(fragment.layoutInflater, 0, true);
                fragment.fillForm(0);
                fragment.highlightBorrowMan(0);
            }
        } else {
            DialogUtils.showLoading(fragment.context, null, "删除中...");
            // 共借人或担保人 删除
            fragment.deletingIndex = position;
            String deleteUrl = ApiUrls.deleteBorrowGuarantManUrl(fragment.applicantId,
                    fragment.currentBorrowMen.get(fragment.deletingIndex).CreditBorrowGuarantManId, fragment.useCustomerInfo);
            MyApplication.getInstance().getNetManager().post(deleteUrl, null, 14, fragment.responseCallback);
        }
    }
}
