/*
 * Serves as the cancel action of the resend dialog, closing it with no other effect.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;

    DialogDismissListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
