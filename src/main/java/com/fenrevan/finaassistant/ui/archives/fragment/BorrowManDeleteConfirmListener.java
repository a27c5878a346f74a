/*
 * Handles confirmation to discard the selected entry. An entry with an empty
 * CreditBorrowGuarantManId is removed, selection moves to index 0, and a blank entry is added if
 * none remain. An entry that has an id is kept and only highlighted again.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;

import org.apache.commons.lang3.StringUtils;

class BorrowManDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    BorrowManDeleteConfirmListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (StringUtils.isEmpty(fragment.currentBorrowMen.get(fragment.selectedIndex).CreditBorrowGuarantManId)) {
            // The entry and its header row are removed at the same index so they stay paired.
            // Example: with [A, B] and B selected at 1, the list becomes [A] and the selection
            // becomes 0.
            fragment.currentBorrowMen.remove(fragment.selectedIndex);
            fragment.headerLayout.removeViewAt(fragment.selectedIndex);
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
            fragment.highlightBorrowMan(fragment.selectedIndex);
        }
    }
}
