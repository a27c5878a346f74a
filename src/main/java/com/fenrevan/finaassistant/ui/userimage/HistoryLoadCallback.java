/*
 * Applies the avatar-list reply to HistoryHeadActivity. A non-empty Data list replaces the
 * activity's avatars and is pushed into the adapter; a missing or empty one leaves the current
 * list as it is. The resulting list size then decides between the empty prompt with the edit
 * button hidden and a visible edit button, and the loading view is hidden either way. On failure
 * the prompt becomes a tappable retry only when nothing is shown yet; otherwise a message dialog
 * appears over the existing grid.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.userimage.bean.HistoryHead;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class HistoryLoadCallback extends ResponseCallback {

    final HistoryHeadActivity activity;

    HistoryLoadCallback(HistoryHeadActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        HistoryHead historyHead = JsonUtils.fromJson(result, HistoryHead.class);
        if (historyHead.Data != null) {
            if (historyHead.Data.size() > 0) {
                if (activity.avatars.size() > 0) {
                    activity.avatars.clear();
                }
                activity.avatars = historyHead.Data;
                activity.adapter.setAvatars(activity.avatars);
                activity.adapter.notifyDataSetChanged();
            }
        }
        if (activity.avatars.size() == 0) {
            // 无图片时提示，隐藏编辑
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText("暂无历史头像");
            // Disabled so the no-avatars prompt cannot trigger a reload, unlike the failure prompt
            // in onFailure.
            activity.emptyText.setEnabled(false);
            activity.rightText.setVisibility(View.GONE);
        } else {
            // 有数据才允许编辑
            activity.rightText.setVisibility(View.VISIBLE);
        }
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (activity.avatars.size() == 0) {
            // 无图片时提示，隐藏编辑
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText("获取数据失败，点我重新获取");
            // Enabled so a tap reaches HistoryHeadActivity.onClick, which shows the loading view
            // and requests the list again.
            activity.emptyText.setEnabled(true);
        } else {
            // 有图片显示提示
            DialogUtils.showMessage(activity, R.string.fail_message);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
