/*
 * Stores each tapped row in SHGRPCActivity.selectedIndex, which PositiveClickListener reads on
 * confirm.
 */
package org.vellevio.grpc;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    final JsCommandRunnable parent;

    SingleChoiceListener(JsCommandRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SHGRPCActivity.selectedIndex = which;
    }
}
