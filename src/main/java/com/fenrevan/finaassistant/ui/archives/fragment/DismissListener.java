/*
 * Dialog button handler for the borrow-man fragment that only dismisses the dialog and changes no
 * fragment state.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalBorrowtManFragment fragment;

    DismissListener(ArchivesPersonalBorrowtManFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
