package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.contact.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a caller-owned contact list. It shares the row layout with CallRecordAdapter but
 * shows the avatar and user name, with the time hidden.
 */
public class ContactAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ContactInfo> contacts = new ArrayList<>();
    Context context;

    public ContactAdapter(Context context, List<ContactInfo> contacts) {
        this.context = context;
        // The given list replaces the initial empty ArrayList and is kept by reference, not
        // copied.
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder contactViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_contact, null);
            contactViewHolder = new ContactViewHolder(convertView);
            convertView.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) convertView.getTag();
        }
        ContactInfo ci = contacts.get(position);
        // Visibilities are set on each bind rather than once at inflation.
        contactViewHolder.timeView.setVisibility(View.GONE);
        contactViewHolder.avatarView.setVisibility(View.VISIBLE);
        contactViewHolder.nameView.setText(ci.UserName);
        // A new listener is made on each bind, so a recycled row opens the contact now at this
        // position.
        contactViewHolder.itemView.setOnClickListener(new ContactClickListener(this, ci));
        return convertView;
    }

    private class ContactViewHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;

        public ContactViewHolder(View v) {
            itemView = v.findViewById(R.id.local_contact_rl_item);
            avatarView = (ImageView) v.findViewById(R.id.local_contact_iv_head);
            nameView = (TextView) v.findViewById(R.id.local_contact_tv_name);
            timeView = (TextView) v.findViewById(R.id.local_contact_tv_time);
        }
    }
}
