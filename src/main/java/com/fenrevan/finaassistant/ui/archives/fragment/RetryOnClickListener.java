/*
 * Dialog button listener that closes the dialog first and then calls the fragment's refresh().
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

/**
 * 重试按钮监听器<br>
 *
 */
class RetryOnClickListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;

    RetryOnClickListener(BaseArchivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refresh();
    }
}
