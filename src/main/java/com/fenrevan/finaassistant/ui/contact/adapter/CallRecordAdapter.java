package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.contact.bean.CallRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for call records. It uses the item_lv_contact row layout, the same one
 * ContactAdapter uses, and shows number and start time with the avatar hidden.
 */
public class CallRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CallRecords> records = new ArrayList<>();
    Context context;

    public CallRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it and without notifying. Call
     * notifyDataSetChanged afterwards for the rows to update.
     */
    public void setRecords(List<CallRecords> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordViewHolder callRecordViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_contact, null);
            callRecordViewHolder = new CallRecordViewHolder(convertView);
            convertView.setTag(callRecordViewHolder);
        } else {
            callRecordViewHolder = (CallRecordViewHolder) convertView.getTag();
        }
        CallRecords record = records.get(position);
        // Both visibilities are set on every bind, not only when the row is first inflated.
        callRecordViewHolder.timeView.setVisibility(View.VISIBLE);
        callRecordViewHolder.avatarView.setVisibility(View.GONE);
        callRecordViewHolder.nameView.setText(record.number);
        callRecordViewHolder.timeView.setText(record.startTime);
        // A new listener is made on each bind, so a recycled row opens the record now at this
        // position.
        callRecordViewHolder.itemView.setOnClickListener(new CallRecordClickListener(this, record));
        return convertView;
    }

    private class CallRecordViewHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;

        public CallRecordViewHolder(View v) {
            itemView = v.findViewById(R.id.local_contact_rl_item);
            avatarView = (ImageView) v.findViewById(R.id.local_contact_iv_head);
            nameView = (TextView) v.findViewById(R.id.local_contact_tv_name);
            timeView = (TextView) v.findViewById(R.id.local_contact_tv_time);
        }
    }
}
