/*
 * Handles a dialog button on the borrow-man fragment by putting a blank PersonalBorrowMan at the
 * head of currentBorrowMen and showing it as the selected entry. The list, the header views and
 * selectedIndex all belong to the fragment. Both branches change them in the same order: insert
 * into the list, insert the view, refresh tags, select, fill the form, then highlight.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;

import org.apache.commons.lang3.StringUtils;

class AddBorrowManListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    AddBorrowManListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When a first entry exists but its id is empty, the click only closes the dialog, so
        // repeated clicks do not stack blank entries at the top.
        if (this.fragment.currentBorrowMen.size() > 0) {
            // only add a new entry when the first one is already saved
            if (StringUtils.isNotEmpty(this.fragment.currentBorrowMen.get(0).CreditBorrowGuarantManId)) {
                this.fragment.currentBorrowMen.add(0, new PersonalBorrowMan());
                LayoutInflater inflater = LayoutInflater.from(this.fragment.context);
                this.fragment.addBorrowManView(inflater, 0, true);
                this.fragment.refreshTags();
                // selectedIndex is set to 0 before fillForm and highlightBorrowMan, so code that
                // reads it later, such as ClearBorrowManListener, works on the new blank entry.
                this.fragment.selectedIndex = 0;
                this.fragment.fillForm(0);
                this.fragment.highlightBorrowMan(0);
            }
        } else {
            this.fragment.currentBorrowMen.add(0, new PersonalBorrowMan());
            this.fragment.addBorrowManView(this.fragment.layoutInflater, 0, true);
            this.fragment.refreshTags();
            this.fragment.selectedIndex = 0;
            this.fragment.fillForm(0);
            this.fragment.highlightBorrowMan(0);
        }
    }
}
