/*
 * Cancel handler for the selection dialog: it sends the page the item at initialIndex, the index
 * the dialog opened with, so taps made before cancelling are discarded, then closes the dialog.
 */
package org.vellevio.grpc;

import android.content.DialogInterface;
import android.os.Message;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final JsCommandRunnable parent;
    private final String[] items;

    NegativeClickListener(JsCommandRunnable parent, String[] items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = "javascript:window.openSelectDialogCallback(\"" + items[SHGRPCActivity.initialIndex] + "\")";
        Message message = new Message();
        message.what = 9;
        message.obj = code;
        SHGRPCActivity.handler.sendMessage(message);
        dialog.dismiss();
    }
}
