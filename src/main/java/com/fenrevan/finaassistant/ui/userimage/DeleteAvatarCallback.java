/*
 * Handles the server reply to a batch avatar delete started by HistoryHeadActivity.deleteSelected,
 * and writes the outcome back into that activity's package-visible fields. On a success status it
 * swaps in the unselected avatars given at construction and leaves edit mode. If the activity
 * flagged the current avatar as deleted, it also clears the stored picture path and sends the
 * set-head-image local broadcast that PersonalInfoActivity listens for. Both success and network
 * failure dismiss the progress dialog that deleteSelected showed.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class DeleteAvatarCallback extends ResponseCallback {

    final HistoryHeadActivity activity;
    /**
     * Unselected avatars captured before the request was sent; they become the activity's list
     * only after the server confirms the delete.
     */
    private final List remaining;

    DeleteAvatarCallback(HistoryHeadActivity activity, ResultListener listener, List remaining) {
        super(listener);
        this.activity = activity;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        ResultInfo info = JsonUtils.fromJson(result, ResultInfo.class);
        if (info.Status) {
            DialogUtils.showToast(activity, "删除成功");
            activity.avatars = remaining;
            activity.adapter.setAvatars(activity.avatars);
            activity.editMode = false;
            // setEditMode(false) then unmarks any selections and, if the adapter's list is now
            // empty, shows the empty prompt and hides the edit button.
            activity.setEditMode(activity.editMode);
            if (activity.avatarChanged) {
                // 删除的头像是当前头像，重置；发广播用于更新界面展示
                PreferenceUtils.putString(activity, "UserInfo",
                        "USERPICTURE", "");
                Intent intent = new Intent("com.fenrevan.finaassit.setheadimage");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        } else {
            DialogUtils.showToast(activity, info.Message);
        }
        DialogUtils.dismissProgress();
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissProgress();
        DialogUtils.showToast(activity, "删除失败");
    }
}
