/*
 * Handles the reply to a do-not-disturb toggle request for GroupDetailActivity, flipping
 * isDisturbed only when the request succeeded and the body's code is 200, and reporting back
 * through the activity's handler.
 */
package com.fenrevan.finaassistant.ui.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class GroupDisturbCallback implements JsonResultCallback {
    final GroupDetailActivity activity;

    GroupDisturbCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, JSONObject result) {
        Log.i("111", "isDisturbed = " + result.toString());
        if (resultCode == SUCCESS) {
            try {
                if (result.getInt("code") == 200) {
                    // The flip happens before code 11 is posted, so the handler reads the new
                    // value.
                    activity.isDisturbed = activity.isDisturbed ? false : true;
                    activity.handler.sendEmptyMessage(11);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(14);
        }
        // Posted after both branches, including a non-200 code or a JSON error, so the disturb
        // toggle is enabled again.
        activity.handler.sendEmptyMessage(13);
    }

}
