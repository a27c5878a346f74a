/*
 * Dialog button handler whose only effect is to dismiss the dialog it was pressed in.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final CorporateTaxActivity activity;

    DismissClickListener(CorporateTaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
