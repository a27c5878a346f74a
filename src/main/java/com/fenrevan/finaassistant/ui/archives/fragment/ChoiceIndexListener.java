/*
 * Records the index the user tapped in a choice dialog as the fragment's pickerTarget, and changes
 * nothing else.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.DialogInterface;

/**
 * 选项对话框的监听器<br>
 *
 */
class ChoiceIndexListener implements DialogInterface.OnClickListener {
    final BaseArchivesFragment fragment;

    ChoiceIndexListener(BaseArchivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.pickerTarget = which;
    }

}
