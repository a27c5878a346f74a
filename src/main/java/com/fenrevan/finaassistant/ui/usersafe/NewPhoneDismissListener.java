/*
 * Dialog button listener whose click only dismisses the dialog; the held NewPhoneActivity
 * reference is not read here.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.DialogInterface;

class NewPhoneDismissListener implements DialogInterface.OnClickListener {

    final NewPhoneActivity activity;

    NewPhoneDismissListener(NewPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
