/*
 * Closes one given FinaManagerDialog whenever the view this listener is attached to is clicked.
 */
package com.fenrevan.finaassistant.utils;

import android.view.View;

import com.fenrevan.finaassistant.widget.FinaManagerDialog;

/**
 * Package-private, so only code in the utils package can create one.
 */
class DialogDismissClickListener implements View.OnClickListener {
    private final FinaManagerDialog dialog;

    DialogDismissClickListener(FinaManagerDialog dialog) {
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
