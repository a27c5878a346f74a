/*
 * List adapter for the sliding menu, backed by a list of maps with the keys image (a drawable id),
 * text and isTip. getView reuses row views through a ViewHolder kept in the view tag, then binds
 * the icon and label. It shows the red tip dot when isTip is true and shows the divider only on
 * rows 3 and 4. Every map needs the image and isTip keys, because a missing value throws when it
 * is unboxed.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

import java.util.List;
import java.util.Map;

/**
 * 滑动菜单适配器
 */
public class SlidingMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, Object>> data;

    public SlidingMenuAdapter(Context context, List<Map<String, Object>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflated with no parent, so the layout params of the item's root view are not
            // applied.
            convertView = inflater.inflate(R.layout.slidingmenulistitem, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the tag so that a recycled view skips the findViewById
            // calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = data.get(position);
        holder.icon.setImageResource((Integer) map.get("image"));
        holder.name.setText((String) map.get("text"));
        // Both branches set visibility because a recycled row keeps the state of the item it
        // showed before.
        if((Boolean) map.get("isTip")){
            holder.redTip.setVisibility(View.VISIBLE);
        }else{
            holder.redTip.setVisibility(View.GONE);
        }
        if(position==4||position==3){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row, looked up once for each inflated view.
     */
    class ViewHolder{

        private ImageView icon;
        private TextView name;
        private ImageView redTip;
        private View line;


        ViewHolder(View convertView){
            icon = (ImageView) convertView.findViewById(R.id.sliding_iv_icon);
            name = (TextView) convertView.findViewById(R.id.sliding_ic_name);
            redTip = (ImageView) convertView.findViewById(R.id.sliding_iv_red_tip);
            line = convertView.findViewById(R.id.sliding_v_line);
        }
    }


}
