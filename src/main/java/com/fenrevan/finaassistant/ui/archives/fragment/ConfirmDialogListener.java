/*
 * Closes the dialog and then reloads the contact fragment through refresh once the user confirms.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalContactFragment fragment;

    ConfirmDialogListener(ArchivesPersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.refresh();
    }
}
