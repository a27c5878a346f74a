/*
 * Handles the exit button of a core data dialog: it dismisses the dialog and closes the screen
 * without saving.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.R;

class CoreDataExitClickListener implements android.content.DialogInterface.OnClickListener{

    final CoreDataActivity activity;

    CoreDataExitClickListener(CoreDataActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
            // For backType 1 the default close animation is replaced by exit_bottom.
            // overridePendingTransition has to run right after finish() to apply to this exit.
            if (activity.backType == 1) {
                activity.overridePendingTransition(R.anim.empty, R.anim.exit_bottom);
            }
        }


}
