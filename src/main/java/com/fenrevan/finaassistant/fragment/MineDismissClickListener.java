/*
 * Dialog button handler for MineFragment dialogs that closes the dialog and does nothing else.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;

/**
 * MineFragment：dialog关闭
 */
class MineDismissClickListener implements DialogInterface.OnClickListener {

    final MineFragment mineFragment;

    MineDismissClickListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
