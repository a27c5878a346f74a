/*
 * Button handler for the one-button fail dialog. It cancels the dialog, which dismisses it and so
 * fires the dismiss listener ShakeFragment attaches afterwards.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.content.DialogInterface;

class AcknowledgeOnlyClickListener implements android.content.DialogInterface.OnClickListener {
    final ShakeFragment fragment;

    AcknowledgeOnlyClickListener(ShakeFragment shakefragment) {
        fragment = shakefragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
