/*
 * Applies the outcome of the top and do-not-disturb requests to GroupDetailActivity's views by
 * message code: 10 and 11 redraw the toggles after a state change, 12 and 13 enable them again,
 * and 14 shows a failure notice. The result callbacks reach the views only by posting these codes,
 * so every view change runs on this handler's looper.
 */
package com.fenrevan.finaassistant.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

class GroupDetailHandler extends Handler {
    final GroupDetailActivity activity;

    GroupDetailHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            if (activity.isTop) {
                activity.topIcon.setImageResource(R.drawable.ic_psw_open);
            } else {
                activity.topIcon.setImageResource(R.drawable.ic_psw_close);
            }
            // The new isTop travels back in the result intent, so the activity that started this
            // one can read it once this one finishes.
            Intent intent = new Intent();
            intent.putExtra("isTop", activity.isTop);
            activity.setResult(Activity.RESULT_OK, intent);
        } else if (msg.what == 11) {
            if (activity.isDisturbed)
                activity.disturbIcon.setImageResource(R.drawable.ic_psw_open);
            else
                activity.disturbIcon.setImageResource(R.drawable.ic_psw_close);
            // isDisturbed is persisted under the MsgCentre preferences only after a toggle has
            // succeeded.
            PreferenceUtils.putBoolean(activity, "MsgCentre", "isDisturbed", activity.isDisturbed);
        } else if (msg.what == 12) {
            activity.topIcon.setEnabled(true);
        } else if (msg.what == 13) {
            activity.disturbIcon.setEnabled(true);
        } else if (msg.what == 14) {
            DialogUtils.showMessage(activity, "操作失败");
        }
    }
}
