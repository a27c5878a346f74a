/*
 * Key listener for CreateApplyCallback's error dialog. Back dismisses the dialog, finishes the
 * activity and returns true to consume the key; every other key returns false and passes on.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FinishOnKeyListener implements DialogInterface.OnKeyListener {
    /*package*/ final CreateApplyCallback owner;

    /*package*/ FinishOnKeyListener(CreateApplyCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            owner.activity.finish();
            return true;
        }
        return false;
    }
}
