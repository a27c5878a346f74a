/*
 * Dialog button listener that only dismisses the dialog; no list or form state of the fragment is
 * changed.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

class BorrowManDismissListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    BorrowManDismissListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
