/*
 * Closes the credit application progress screen when the view it is attached to is clicked.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

class CreditApplyProgressCloseListener implements View.OnClickListener {
    final CreditApplyProgressActivity activity;

    CreditApplyProgressCloseListener(CreditApplyProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
   }
}
