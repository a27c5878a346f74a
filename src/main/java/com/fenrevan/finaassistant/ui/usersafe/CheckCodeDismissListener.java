/*
 * Dialog button listener whose click only dismisses the dialog; the held CheckCodeActivity
 * reference is not read here.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.DialogInterface;

class CheckCodeDismissListener implements DialogInterface.OnClickListener {

    final CheckCodeActivity activity;

    CheckCodeDismissListener(CheckCodeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
