/*
 * Feeds the drawer menu: titles come from the loginMenuItemText string array and icons from a
 * fixed seven-entry array, matched by position. getView binds both and shows a divider only under
 * chosen rows.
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

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> titles;
    /**
     * getView reads icons[i] for every title, so the string array must not hold more than seven
     * entries or binding throws ArrayIndexOutOfBoundsException.
     */
    private final int[] icons = {
            R.drawable.drawer_selector_main,
            R.drawable.drawer_selector_creditapply,
            R.drawable.drawer_selector_calculator,
            R.drawable.generic_icon_messege_click,
            R.drawable.drawer_selector_photogrash,
            R.drawable.drawer_selector_upload,
            R.drawable.drawer_selector_about
    };

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        titles = new ArrayList<String>();
        String[] texts = context.getResources().getStringArray(R.array.loginMenuItemText);
        for(String t : texts){
            titles.add(t);
        }
    }

    @Override
    public int getCount() {
        // The count follows the titles read from resources, not the icons array.
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_menu, null);
            holder = new MenuItemHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.iv_menu_item_icon);
            holder.titleView = (TextView) view.findViewById(R.id.tv_menu_item_name);
            holder.lineView = (View) view.findViewById(R.id.tv_menu_item_line);
            view.setTag(holder);
        } else {
            holder = (MenuItemHolder) view.getTag();
        }
        holder.iconView.setBackgroundResource(icons[i]);
        holder.titleView.setText(titles.get(i));
        // The divider appears only below the third and fifth rows. Setting GONE on every other row
        // keeps a recycled view from carrying a divider over.
        if(i == 2 || i == 4){
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.lineView.setVisibility(View.GONE);
        }
        return view;
    }

    private class MenuItemHolder {
        ImageView iconView;
        TextView titleView;
        View lineView;
    }
}
