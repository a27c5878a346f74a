/*
 * Fills a settings or about list from a fixed array of labels, inflating a row layout chosen by
 * the caller. That layout needs the safe_set, view_line, iv_arrow and iv_about_image ids. One
 * constructor takes a mode and the other an array of icon resources, and getView reads mode to
 * decide whether to set each row's icon or hide its arrow. Rows are recycled through a holder kept
 * in the view's tag.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

/**
 * 类描述：设置、关于页面适配器
 */
public class SettingItemAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater inflater;

    private int layoutRes;
    private String[] labels;
    private int mode;
    /**
     * Drawable ids indexed by row position; when icons are shown it must be at least as long as
     * labels, or getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconRes;

    public SettingItemAdapter(Context ctx, String[] labels, int layoutResId,
                              int mode) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        layoutRes = layoutResId;
        this.mode = mode;
        this.labels = labels;
    }

    /**
     * This constructor leaves mode at the int default 0, so getView sets an icon from iconRes on
     * every row.
     */
    public SettingItemAdapter(Context ctx, String[] labels, int layoutResId,
                              int[] iconRes) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        layoutRes = layoutResId;
        this.iconRes = iconRes;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            viewHolder = new SettingItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettingItemViewHolder) convertView.getTag();
        }

        // The divider below is hidden only for the last label and set visible for every other row,
        // because a recycled row may have been the last one before.
        viewHolder.label.setText(labels[position]);

        // 如何是最后一项，取消底部的分割线
        if (position == labels.length - 1)
            viewHolder.divider.setVisibility(View.GONE);
        else
            viewHolder.divider.setVisibility(View.VISIBLE);

        // Mode 0 reads iconRes, which only the icon constructor assigns. Mode 1 hides the arrow,
        // and since mode is fixed for the whole adapter, every recycled row already had its arrow
        // hidden. Any other value leaves both as the layout defines them.
        switch (mode) {
            case 0: // 显示每项的小图标
                viewHolder.icon.setBackgroundResource(iconRes[position]);
                break;
            case 1: // 隐藏右侧箭头
                viewHolder.arrow.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return convertView;
    }

    private static class SettingItemViewHolder {
        TextView label;
        View divider;
        ImageView arrow;
        ImageView icon;
        SettingItemViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.safe_set);
            divider = view.findViewById(R.id.view_line);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            icon = (ImageView) view.findViewById(R.id.iv_about_image);
        }
    }
}
