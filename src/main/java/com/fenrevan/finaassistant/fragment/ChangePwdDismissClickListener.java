/*
 * Dialog button handler used by ChangePwdFragment that only closes the dialog it is attached to.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;

/**
 * 对话框关闭按钮
 */
class ChangePwdDismissClickListener implements DialogInterface.OnClickListener {

    final ChangePwdFragment changePwdFragment;

    ChangePwdDismissClickListener(ChangePwdFragment changePwdFragment) {
        this.changePwdFragment = changePwdFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
