/*
 * Positive-button handler for ApplyFragment confirm dialogs. The mode given at construction picks
 * the action: 0 switches the list to unfinished applications, and 1 opens the core data screen for
 * the logged-in user.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

/**
 * ApplyFragment对话框点击事件
 */
class ApplyDialogClickListener implements DialogInterface.OnClickListener {

    final ApplyFragment applyFragment;
    private final int mode;

    ApplyDialogClickListener(ApplyFragment applyFragment, int mode) {
        this.applyFragment = applyFragment;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other mode only dismisses the dialog.
        switch (mode) {
            case 0:
                // Reuses the fragment's own click handling as if the unfinished-items popup entry
                // had been tapped.
                applyFragment.onClick(applyFragment.popNoFinishItem);
                break;
            case 1:
                Intent intent = new Intent(applyFragment.getActivity(), CoreDataActivity.class);
                intent.putExtra("backType", 2);
                intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(applyFragment.getActivity(), "UserInfo", "USERID", ""));
                applyFragment.startActivity(intent);
                break;
        }
    }
}
