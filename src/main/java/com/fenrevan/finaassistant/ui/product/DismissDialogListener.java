/*
 * Dialog click handler that dismisses the dialog for any button index; ProductLocationListener
 * passes one to its location-failure dialog.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.DialogInterface;

/**
 * 关闭dialog
 */

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ProductLocationListener listener;

	DismissDialogListener(ProductLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
