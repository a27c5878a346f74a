/*
 * Dialog button listener whose click only dismisses the dialog; the held ForgetPasswodActivity
 * reference is not read here.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.DialogInterface;

class ForgetPasswordDismissListener implements DialogInterface.OnClickListener {
    final ForgetPasswodActivity activity;

    ForgetPasswordDismissListener(ForgetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
