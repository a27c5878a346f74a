/*
 * Handles one page of the message-group list for MessageFragment. A successful reply stores every
 * group not yet in the metadata table for this user and broadcasts whether any unread messages
 * exist. It then asks the fragment to reload with a larger count. Any other reply just redraws the
 * list at its current scroll position. The isLoading flag set here is read by
 * MessageListUpdateRunnable to pick the footer text.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.Intent;
import android.util.Log;

import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupListJsonCallback implements JsonResultCallback {
    final MessageFragment fragment;

    GroupListJsonCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int responseCode, JSONObject response) {
        Log.i("111", "bigObj: " + response.toString());
        if (responseCode != 1) {
            this.fragment.notifyDataChanged(this.fragment.listView.getFirstVisiblePosition());
            return;
        }
        try {
            if (response.getInt("code") == 200) {
                JSONArray groups = response.getJSONArray("groups");
                // A page of fewer than 10 groups sets isLoading true and a full page sets it
                // false; MessageListUpdateRunnable then shows 加载完成 or 已加载全部 respectively.
                if (groups.length() < 10) {
                    this.fragment.isLoading = true;
                } else {
                    this.fragment.isLoading = false;
                }
                if (groups.length() > 0) {
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject group = groups.getJSONObject(i);
                        MsgMetadata data = new MsgMetadata();
                        String groupId = group.getString("groupId");
                        data.GroupId = groupId;
                        data.GroupName = group.getString("groupName");
                        data.GroupType = group.getInt("groupType");
                        data.CompanyName = group.getString("companyName");
                        data.ApproveStatus = group.getInt("approveStatus");
                        data.CreateTime = group.getString("createTime");
                        // LastedMsgTime starts as createTime, so a group with no lastedMsg, or
                        // with a lastedMsg that has no time, still has a value.
                        data.LastedMsgTime = group.getString("createTime");

                        if (group.has("lastedMsg")) {
                            JSONObject msg = group.getJSONObject("lastedMsg");
                            if (msg.has("msgId")) {
                                data.LastedMsgId = msg.getString("msgId");
                            }
                            if (msg.has("time")) {
                                data.LastedMsgTime = msg.getString("time");
                            }
                            if (msg.has("content")) {
                                data.LastedMsgContent = msg.getString("content");
                            }
                        }

                        int unreadCount = 0;
                        // When a row already exists, the new MsgMetadata, unread count included,
                        // is discarded and the stored row is left as it was.
                        MsgMetadata existingData = this.fragment.metadataDao.findByUserAndGroup(this.fragment.userId, groupId);
                        if (group.has("unReadMsgCount")) {
                            // The count arrives as a string: "3" gives 3, and a missing or empty
                            // value leaves 0.
                            String unread = group.getString("unReadMsgCount");
                            if (StringUtils.isNotEmpty(unread)) {
                                unreadCount = Integer.parseInt(unread);
                            }
                        }
                        data.UnReadMsgCount = unreadCount;
                        data.UserId = this.fragment.userId;
                        if (existingData == null) {
                            this.fragment.metadataDao.insert(data);
                        }
                    }
                    // Read from the store after the inserts, so it covers all stored groups for
                    // this user, not just this page; it is sent only for a non-empty page.
                    boolean haveUnread = this.fragment.metadataDao.hasUnread(this.fragment.userId);
                    Intent unreadIntent = new Intent("com.fenrevan.rh_app.msg.do.have.unread.msg");
                    unreadIntent.putExtra("haveNewMessage", haveUnread);
                    android.support.v4.content.LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(unreadIntent);
                }
                // For example, 10 groups returned with 20 metas loaded calls loadGroups(30, 20,
                // true); an empty page still calls it, with the first two arguments equal.
                this.fragment.loadGroups(groups.length() + this.fragment.metas.size(), this.fragment.metas.size(), true);
                return;
            }
            this.fragment.notifyDataChanged(this.fragment.listView.getFirstVisiblePosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
