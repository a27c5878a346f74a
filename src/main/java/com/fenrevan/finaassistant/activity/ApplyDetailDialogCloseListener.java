/*
 * Click handler for a view that cancels the Dialog passed in at construction, so that dialog's
 * OnCancelListener, if one is set, also runs.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.view.View;

class ApplyDetailDialogCloseListener implements View.OnClickListener{
	private final Dialog dialog;
	final ApplyDetailActivity activity;
	ApplyDetailDialogCloseListener(ApplyDetailActivity activity,Dialog dialog){
		
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
     public void onClick(View view)
    {
          this.dialog.cancel();
     }
}
