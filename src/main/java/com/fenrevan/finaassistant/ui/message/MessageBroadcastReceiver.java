package com.fenrevan.finaassistant.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevan.finaassistant.ui.message.entity.MsgMeta;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps the message list in step with broadcasts from the message service.
 */
class MessageBroadcastReceiver extends BroadcastReceiver {
    final MessageFragment fragment;

    MessageBroadcastReceiver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 (VISIBLE). The connection branch relies on this to show the failure view.
        int i = 0;
        String action = intent.getAction();
        if ("com.fenrevan.rh_app.msg.top".equals(action)) {
            this.fragment.topGroupId = intent.getStringExtra("topGroupId");
            // Reloads as many rows as are shown, but at least one page of 10, at the current
            // scroll position. With 23 rows it reloads 23; with 4 rows it reloads 10.
            i = this.fragment.metas.size() > 10 ? this.fragment.metas.size() : 10;
            this.fragment.loadGroups(i, this.fragment.listView.getFirstVisiblePosition(), false);
        } else if ("com.fenrevan.rh_app.msg.update.lists".equals(action)) {
            this.fragment.isLoading = false;
            if (this.fragment.metas.size() > 10) {
                i = this.fragment.metas.size();
            } else {
                i = 10;
            }
            this.fragment.loadGroups(i, this.fragment.listView.getFirstVisiblePosition(), false);
        } else if ("com.fenrevan.rh_app.action.msg.server.comm".equals(action)) {
            // A missing extra counts as disconnected and leaves the failure view visible.
            boolean isCom = intent.getBooleanExtra("isConnection", false);
            if (isCom) {
                i = 8;
            }
            this.fragment.connectFailView.setVisibility(i);
            // After a connection change the list starts again from the top with 10 rows.
            this.fragment.loadGroups(10, 0, false);
        } else if ("com.fenrevan.rh_app.msg.approve.status.change".equals(action)) {
            String groupId = intent.getStringExtra("groupId");
            // -10 marks the extra as absent, and the stored status is then kept.
            int approve = intent.getIntExtra("creditApplicationStatus", -10);
            if (this.fragment.metaMap.containsKey(groupId)) {
                MsgMeta meta = this.fragment.metaMap.get(groupId);
                if (approve != -10) {
                    meta.approveStatus = approve;
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
        } else if ("com.fenrevan.rh_app.msg.new.message".equals(action)) {
            if (this.fragment.metas.size() > 10) {
                i = this.fragment.metas.size();
            } else {
                i = 10;
            }
            this.fragment.loadGroups(i, this.fragment.listView.getFirstVisiblePosition(), false);
        } else if ("com.fenrevan.rh_app.msg.onRead".equals(action)) {
            String groupId1 = intent.getStringExtra("groupId");
            // Only the local unread count is set to zero; nothing is reloaded.
            if (this.fragment.metaMap.containsKey(groupId1)) {
                this.fragment.metaMap.get(groupId1).unReadMsgCount = 0;
                this.fragment.adapter.notifyDataSetChanged();
            }
        } else if ("com.fenrevan.rh_app.msg.remove.user".equals(action)) {
            String groupId2 = intent.getStringExtra("groupId");
            // A non-empty id drops that one row; otherwise the list is fully reloaded.
            if (!StringUtils.isEmpty(groupId2)) {
                for (MsgMeta meta2 : this.fragment.metas) {
                    if (groupId2.equals(meta2.groupId)) {
                        // Returning right after remove means the loop never continues over a
                        // changed list.
                        this.fragment.metas.remove(meta2);
                        this.fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            } else if (this.fragment.metas.size() > 10) {
                i = this.fragment.metas.size();
            } else {
                i = 10;
            }
            this.fragment.loadGroups(i, this.fragment.listView.getFirstVisiblePosition(), false);
        } else if ("com.fenrevan.rh_app.msg.history.message".equals(action)) {
            // The list is emptied before the reload, so the size passed below is 0.
            this.fragment.metas.clear();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.loadGroups(this.fragment.metas.size(), this.fragment.listView.getFirstVisiblePosition(), false);
        }
    }
}
