/*
 * Dialog button listener whose click only dismisses the dialog that was clicked, leaving the
 * screen underneath as it was.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	
	final MineFragment mineFragment;
	DismissClickListener(MineFragment mineFragment)
	{
		this.mineFragment=mineFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}		
}
