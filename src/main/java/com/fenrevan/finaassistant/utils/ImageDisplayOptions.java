/*
 * Builds Universal Image Loader display options whose loading, empty-URI and failure placeholders
 * are one and the same drawable. defaultOptions and every createOptions result share the memory
 * and disk caching, EXIF and ARGB_8888 settings, so only the placeholder drawable differs between
 * them.
 */
package com.fenrevan.finaassistant.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenrevan.finaassistant.R;

public class ImageDisplayOptions {
    /**
     * Shared options: the same default drawable goes to showImageOnLoading, showImageForEmptyUri and showImageOnFail; ARGB_8888 keeps 4 bytes per
     * pixel.
     */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.severpicture_default_1x)
            .showImageForEmptyUri(R.drawable.severpicture_default_1x)
            .showImageOnFail(R.drawable.severpicture_default_1x)

            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * 头像：默认头像占位
     */
    public static final DisplayImageOptions avatar = createOptions(R.drawable.ic_default_head);

    /**
     *  创建一个DisplayOptions实例
     */
    public static DisplayImageOptions createOptions(int resId) {
        // Each call builds a new options object, so callers that reuse one placeholder can keep
        // the result, as the avatar field does.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)

                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    /**
     *  创建一个DisplayOptions实例（与createOptions相同）
     */
    public static DisplayImageOptions create(int resId) {
        // Pure alias with no settings of its own.
        return createOptions(resId);
    }
}
