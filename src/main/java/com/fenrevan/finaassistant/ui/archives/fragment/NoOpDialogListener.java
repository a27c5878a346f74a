/*
 * Dialog button handler for the contact fragment that ignores the click and changes no fragment
 * state.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ArchivesPersonalContactFragment fragment;

    NoOpDialogListener(ArchivesPersonalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
