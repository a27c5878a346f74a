/*
 * After the dialog closes, makes the contact at clickedIndex the selected one by highlighting it,
 * filling the detail items from it and storing it as currentContact.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;


class SelectContactDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalContactFragment fragment;

    SelectContactDialogListener(ArchivesPersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.highlightSelected(this.fragment.clickedIndex);
        this.fragment.fillDetailItems(this.fragment.contacts.get(this.fragment.clickedIndex));
        // currentContact is set last; a successful save reply in PersonalContactCallback writes
        // the new CustomerLinkmanId onto this same object.
        this.fragment.currentContact = this.fragment.contacts.get(this.fragment.clickedIndex);
    }
}
