/*
 * Shows group members as avatar-and-name cells, recycling each cell with a GroupMemberViewHolder
 * kept in its tag, and opens UserInfoActivity for a member when its cell is tapped. It reads from
 * the list passed to its constructor, so the owner adds members to that list and then calls
 * notifyDataSetChanged.
 */
package com.fenrevan.finaassistant.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.message.entity.GroupUser;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    Context context;

    private LayoutInflater inflater;
    /**
     * The empty ArrayList is replaced by the constructor's argument, so the adapter works on the
     * caller's list, not a copy.
     */
    private List<GroupUser> users = new ArrayList<GroupUser>();

    public GroupMemberAdapter(Context context, List<GroupUser> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupMemberViewHolder();
            // With a null root, the cell layout's own layout_ attributes are not turned into
            // LayoutParams; the parent view gives the cell its defaults.
            convertView = inflater.inflate(R.layout.item_gv_group_members, null);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.group_members_iv_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.group_members_iv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }

        GroupUser groupUser = users.get(position);
        viewHolder.nameView.setText(nonNullText(groupUser.MsgGroupMemberName));

        ImageLoader.getInstance().displayImage(groupUser.Avatar, viewHolder.avatarView, ImageDisplayOptions.avatar);
        // Rebound on every call so that a recycled cell opens the member it now shows.
        convertView.setOnClickListener(new GroupMemberClickListener(this, groupUser));
        return convertView;
    }

    private String nonNullText(String text) {
        // Null and empty both give "", so setText never receives null.
        return text == null || "".equals(text) ? "" : text;
    }

    private static class GroupMemberViewHolder {
        CircleImageView avatarView;//头像
        TextView nameView;//名称
    }
}
