/*
 * Dialog button listener that dismisses the dialog and then finishes the activity hosting the
 * fragment, so pressing it leaves the screen.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

/**
 * 退出按钮监听器<br>
 *
 */
class ExitOnClickListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;

    ExitOnClickListener(BaseArchivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
