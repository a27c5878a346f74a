/*
 * Dialog button listener whose click only dismisses the dialog; the held ValidationSetpsdActivity
 * reference is not read here.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.DialogInterface;

class ValidationSetpsdDismissListener implements DialogInterface.OnClickListener {

    final ValidationSetpsdActivity activity;

    ValidationSetpsdDismissListener(ValidationSetpsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
