package com.fenrevan.finaassistant.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenrevan.finaassistant.R;

public class ImageDisplayOptions {
    /**
     * Shared options: the same default drawable goes to b, c and d; ARGB_8888 keeps 4 bytes per
     * pixel.
     */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .b(R.drawable.severpicture_default_1x)
            .c(R.drawable.severpicture_default_1x)
            .d(R.drawable.severpicture_default_1x)

            .b(true).d(true).e(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     *  创建一个DisplayOptions实例
     */
    public static DisplayImageOptions createOptions(int resId) {
        // Same settings as defaultOptions, with resId in place of the default drawable; each call
        // builds a new instance.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .b(resId)
                .c(resId)
                .d(resId)

                .b(true).d(true).e(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }
}
