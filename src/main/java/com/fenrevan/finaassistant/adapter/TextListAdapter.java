/*
 * Shows an array of strings, one per row, inflating the caller's layoutId for each row and writing
 * the string into that layout's TextView with id tv_product. Any layout passed in must contain a
 * TextView with that id, or binding fails with a NullPointerException.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

public class TextListAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater inflater;
    private String[] items;
    private int layoutId;

    public TextListAdapter(Context context, String[] products, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The array is kept as given rather than copied, so its length fixes the row count.
        this.items = products;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextListHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new TextListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextListHolder) convertView.getTag();
        }
        holder.productText.setText(items[position]);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the single text view of a
     * row.
     */
    private static class TextListHolder {
        private TextView productText;

        TextListHolder(View view) {
            this.productText = (TextView) view.findViewById(R.id.tv_product);
        }
    }
}
