/*
 * Handles the reply to the top toggle request for GroupDetailActivity: on success with a body code
 * of 200 it flips isTop and posts 10, and on a failed result it posts 14.
 */
package com.fenrevan.finaassistant.ui.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class GroupTopCallback implements JsonResultCallback {
    final GroupDetailActivity activity;

    GroupTopCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, JSONObject result) {
        Log.i("GroupDetailActivity", "isTop=" + result.toString());
        if (resultCode == SUCCESS) {
            try {
                if (result.getInt("code") == 200) {
                    activity.isTop = activity.isTop ? false : true;
                    activity.handler.sendEmptyMessage(10);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(14);
        }

        // Posted after both branches, including a non-200 code or a JSON error, so the top toggle
        // is enabled again.
        activity.handler.sendEmptyMessage(12);
    }

}
