/*
 * Click listener that only dismisses the AlertDialog given at construction. The stored fragment is
 * not used when a click arrives.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BaseArchivesFragment fragment;
    private final AlertDialog dialog;

    DismissDialogListener(BaseArchivesFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
