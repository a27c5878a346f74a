/*
 * Backs a grid of photos found on the device. Each cell passes an ImageItem's name, treated as a
 * file path, to the shared image loader, which shows a placeholder while loading, for empty URIs
 * and on failure. setPhotos replaces the list, and the adapter needs a refresh afterwards, as
 * SelectPhotoHandler does.
 */
package com.fenrevan.finaassistant.ui.userimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.userimage.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before photos load; setPhotos swaps in the caller's list
     * itself.
     */
    private List<ImageItem> photos = new ArrayList<>();
    // display options for the local photo thumbnails
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.severpicture_default_1x)
            .showImageForEmptyUri(R.drawable.severpicture_default_1x)
            .showImageOnFail(R.drawable.severpicture_default_1x)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    public PhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void setPhotos(List<ImageItem> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            // Inflated with the parent but not attached, so the item layout's parameters apply
            // inside the grid.
            convertView = inflater.inflate(R.layout.item_gv_photo, parent, false);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        ImageItem item = photos.get(position);
        String imageUri = "file://" + item.name;
        ImageLoader.getInstance().displayImage(imageUri, holder.image, options);
        return convertView;
    }

    private class PhotoViewHolder {
        private ImageView image;

        public PhotoViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.select_photo_item);
        }
    }
}
