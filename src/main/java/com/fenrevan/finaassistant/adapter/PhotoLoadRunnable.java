/*
 * Loads one photo into the preview view of a MaterialListAdapter cell when run, choosing the image
 * source by the photo's imageType.
 */
package com.fenrevan.finaassistant.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;

class PhotoLoadRunnable implements Runnable {
    private final Photo photo;
    private final MaterialListAdapter.MaterialItemHolder holder;
    final MaterialListAdapter adapter;

    PhotoLoadRunnable(MaterialListAdapter adapter, Photo photo, MaterialListAdapter.MaterialItemHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void run() {
        String imageurl = null;
        // image type 2 uses the thumbnail URL, otherwise the raw file path
        if (photo.imageType == 2)
            imageurl = photo.ThumbnailURL;
        else
            imageurl = (new StringBuilder()).append("file://").append(photo.RawURL).toString();
        ImageLoader.getInstance().displayImage(imageurl, holder.previewView, ImageDisplayOptions.defaultOptions);
    }
}
