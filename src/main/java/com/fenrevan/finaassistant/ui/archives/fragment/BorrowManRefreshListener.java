/*
 * Dialog button listener that closes the dialog and asks the fragment to refresh; the chosen
 * button index does not matter.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

class BorrowManRefreshListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    BorrowManRefreshListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refresh();
    }
}
