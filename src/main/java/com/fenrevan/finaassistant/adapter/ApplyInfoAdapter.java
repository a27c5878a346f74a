/*
 * Supplies the four fixed entries of a grid of application-detail sections, each an icon beside a
 * title. The titles and icons arrays are parallel, so position i reads titles[i] and icons[i].
 * getCount takes its size from titles, so both arrays must keep the same length and order.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

public class ApplyInfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles = {
        "信贷申请信息",
        "个人信息",
        "关联企业信息",
        "相关材料"};

    private int[] icons = {
        R.drawable.ic_al_cal,
        R.drawable.ic_al_pi,
        R.drawable.ic_al_ei,
        R.drawable.ic_al_rm
    };


    public ApplyInfoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not a title, so callers get no data
        // object from this adapter.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ApplyInfoHolder holder = null;
        // A recycled view is reused only when it is a RelativeLayout, and its tag is then read as
        // an ApplyInfoHolder; any other view is dropped and a new row is inflated with its own
        // holder.
        if (view == null || !(view instanceof RelativeLayout)) {
            view = inflater.inflate(R.layout.item_gv_applyinfo, null);
            holder = new ApplyInfoHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_item_applyinfo_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_item_applyinfo_name);
            view.setTag(holder);
        } else {
            holder = (ApplyInfoHolder) view.getTag();
        }
        holder.icon.setImageResource(icons[i]);
        holder.name.setText(titles[i]);
        return view;
    }

    class ApplyInfoHolder {
        ImageView icon;
        TextView name;
    }
}
