/*
 * Switches the selection to the entry at position after a dialog confirms. If the entry being left
 * has an empty CreditBorrowGuarantManId, it is discarded. Otherwise its header row is refreshed
 * with its current name and type and the entry is kept.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

import org.apache.commons.lang3.StringUtils;

class BorrowManSelectListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final int position;

    BorrowManSelectListener(ArchivesPersonalBorrowtManFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (StringUtils.isEmpty(fragment.currentBorrowMen.get(fragment.selectedIndex).CreditBorrowGuarantManId)) {
            fragment.currentBorrowMen.remove(fragment.selectedIndex);
            fragment.headerLayout.removeViewAt(fragment.selectedIndex);
            fragment.refreshTags();
            // Removing the discarded entry shifts later entries left by one, so the target is read
            // at position - 1. Example: leaving unsaved entry 1 for entry 3 selects index 2.
            fragment.selectedIndex = position - 1;
            fragment.fillForm(fragment.selectedIndex);
            fragment.highlightBorrowMan(fragment.selectedIndex);
        } else {
            View replacedView = fragment.headerLayout.getChildAt(fragment.selectedIndex);
            TextView nameTextView = (TextView) replacedView.findViewById(R.id.tv_borrow_name);
            TextView typeTextView = (TextView) replacedView.findViewById(R.id.tv_borrow_type);
            nameTextView.setText(fragment.currentBorrowMen.get(fragment.selectedIndex).UserName);
            // Type "1" is shown as 共借人 (co-borrower); any other value is shown as 担保人 (guarantor).
            typeTextView.setText("1".equals(fragment.currentBorrowMen.get(fragment.selectedIndex).Type) ? "共借人" : "担保人");
            fragment.selectedIndex = position;
            fragment.fillForm(position);
            fragment.highlightBorrowMan(position);
        }
    }
}
