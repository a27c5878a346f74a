/*
 * Shows a list of help images, one per URL string, loading each through the shared ImageLoader
 * instance. getView turns a relative path into a path under a fixed host before handing it to
 * ImageLoader, with display options built from a photo background drawable.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;

import java.util.ArrayList;

public class AttachmentHelpAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls = new ArrayList<String>();

    public AttachmentHelpAdapter(Context context, ArrayList<String> imageUrls) {
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept as given rather than copied, so later changes to it appear
        // after notifyDataSetChanged.
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentHelpHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_attachment_help, null);
            holder = new AttachmentHelpHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttachmentHelpHolder) convertView.getTag();
        }
        // A URL without "../" is joined to the host unchanged.
        String url = imageUrls.get(position);
        // relative paths start with "..", which is dropped before joining with the host
        if (url != null && url.contains("../")) {
            // Drops the first three characters wherever the "../" match is. For example,
            // "../img/a.png" becomes "img/a.png" before it is joined to the host.
            url = url.substring(3);
        }
        // ImageLoader loads asynchronously into the holder's ImageView, so getView returns before
        // the image appears.
        ImageLoader.getInstance().displayImage("http://www.loanportal.example/" + url, holder.image, ImageDisplayOptions.createOptions(R.drawable.ic_authentication_photo_bg));

        return convertView;
    }

    /**
     * Caches the row's single ImageView so a recycled row is rebound without another lookup.
     */
    private class AttachmentHelpHolder {
        private ImageView image;

        public AttachmentHelpHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.attachment_help_iv_image);
        }
    }

}
