package com.fenrevan.finaassistant.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.contact.bean.LastTimeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for past contact-record entries. The list is kept by reference and rows are numbered
 * down from totalCount.
 */
public class LastTimeRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LastTimeResult> records = new ArrayList<>();
    Context context;
    private int totalCount;

    public LastTimeRecordAdapter(Context context, List<LastTimeResult> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        this.context = context;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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
        LastTimeViewHolder timeViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itam_lv_contact_record, null);
            timeViewHolder = new LastTimeViewHolder(convertView);
            convertView.setTag(timeViewHolder);
        } else {
            timeViewHolder = (LastTimeViewHolder) convertView.getTag();
        }
        LastTimeResult last = records.get(position);
        // With totalCount 12, position 0 shows 通讯录12 and position 11 shows 通讯录1. With totalCount
        // left at 0, the numbers are zero or negative.
        timeViewHolder.titleView.setText("通讯录" + (totalCount - position));
        timeViewHolder.timeView.setText(formatTime(last.CreateTime));
        // The holder is passed in so the click can send the title text as displayed.
        timeViewHolder.itemView.setOnClickListener(new LastTimeRecordClickListener(this, timeViewHolder, last));
        return convertView;
    }

    /**
     * Only the part before "T" is shown. Null, empty or a value without "T" all show 暂无.
     */
    private String formatTime(String time) {
        if (time == null || "".equals(time)) {
            return "获取时间：暂无";
        } else {
            if (time.contains("T")) {
                return "获取时间：" + time.split("T")[0];
            } else {
                return "获取时间：暂无";
            }
        }

    }

    class LastTimeViewHolder {
        private View itemView;
        TextView titleView;
        private TextView timeView;

        public LastTimeViewHolder(View v) {
            itemView = v.findViewById(R.id.contact_record_rl_item);
            titleView = (TextView) v.findViewById(R.id.contact_record_tv_name);
            timeView = (TextView) v.findViewById(R.id.contact_record_tv_time);
        }
    }
}
