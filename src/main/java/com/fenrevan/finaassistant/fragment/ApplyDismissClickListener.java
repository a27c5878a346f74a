/*
 * Dialog button handler for ApplyFragment dialogs that closes the dialog and does nothing else.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;

/**
 * 对话框关闭按钮
 */
class ApplyDismissClickListener implements DialogInterface.OnClickListener {

    final ApplyFragment applyFragment;

    ApplyDismissClickListener(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
