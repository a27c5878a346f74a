/*
 * Runs the host activity's back action whenever ShakeFragment's fail dialog is dismissed,
 * whichever button or cancel path closed it.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.content.DialogInterface;

class BackOnDismissListener implements android.content.DialogInterface.OnDismissListener {
    final ShakeFragment fragment;

    BackOnDismissListener(ShakeFragment shakefragment) {
        fragment = shakefragment;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        fragment.activity.onBackPressed();
    }
}
