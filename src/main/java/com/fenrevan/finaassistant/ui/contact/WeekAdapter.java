/*
 * Supplies seven fixed weekday rows, Sunday first, for the period picker list. The constructor
 * inflates every row once and sets each row's check image from selectedDays. getView then returns
 * the stored row for a position and ignores convertView, so a state toggled on a row's view stays
 * with that day. getItem and getItemId carry no data.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class WeekAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The array index is the day code: 0 for Sunday through 6 for Saturday, matching the digits
     * searched for in selectedDays.
     */
    private String[] weekNames = {"每周日", "每周一", "每周二", "每周三",
            "每周四", "每周五", "每周六"};
    private String selectedDays;
    private ArrayList<View> itemViews;

    public WeekAdapter(Activity activity, String selectedDays) {
        this.activity = activity;
        this.selectedDays = selectedDays;
        initViews();
    }

    private void initViews() {
        itemViews = new ArrayList<View>();
        for (int i = 0; i < weekNames.length; i++) {
            View itemView = View.inflate(activity, R.layout.item_circulation_period_week, null);
            TextView text = (TextView) itemView.findViewById(R.id.tv_week);
            ImageView selectImage = (ImageView) itemView.findViewById(R.id.iv_week);
            text.setText(weekNames[i]);
            // When StringUtils.isNotEmpty(selectedDays) is false, every day starts selected.
            if (StringUtils.isNotEmpty(selectedDays)) {
                // selectedDays is matched by substring; for example, "135" selects Monday,
                // Wednesday and Friday. Any separator between the digits is ignored.
                if (selectedDays.contains(i + "")) {
                    selectImage.setSelected(true);
                } else {
                    selectImage.setSelected(false);
                }
            } else {
                selectImage.setSelected(true);
            }
            itemViews.add(itemView);
        }
    }

    @Override
    public int getCount() {
        return weekNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the prebuilt row, so one day's view is never reused for another day.
        return itemViews.get(position);
    }

}
