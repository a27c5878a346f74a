/*
 * Replaces the selected borrow-man with a copy that has no id, so its data stays in the form but
 * the entry counts as unsaved. The fragment's selectedIndex addresses both currentBorrowMen and
 * the child views of headerLayout, so the two must stay aligned.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;

class ClearBorrowManListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;
    private final PersonalBorrowMan man;

    ClearBorrowManListener(ArchivesPersonalBorrowtManFragment fragment, PersonalBorrowMan man) {
        this.fragment = fragment;
        this.man = man;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the copy loses its id; the PersonalBorrowMan passed to the constructor keeps its
        // own.
        PersonalBorrowMan copy = this.fragment.copyBorrowMan(this.man);
        copy.CreditBorrowGuarantManId = null;
        // Removing and then adding at the same index leaves every other entry in place, and the
        // list and headerLayout are changed in step before addBorrowManView rebuilds the view for
        // that slot and onBorrowManChanged notifies the fragment.
        this.fragment.currentBorrowMen.remove(this.fragment.selectedIndex);
        this.fragment.headerLayout.removeViewAt(this.fragment.selectedIndex);
        this.fragment.currentBorrowMen.add(this.fragment.selectedIndex, copy);
        this.fragment.addBorrowManView(this.fragment.layoutInflater, this.fragment.selectedIndex, true);
        this.fragment.fillForm(this.fragment.selectedIndex);
        this.fragment.highlightBorrowMan(this.fragment.selectedIndex);
        this.fragment.onBorrowManChanged();
    }
}
