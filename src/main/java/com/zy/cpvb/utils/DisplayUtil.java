/*
 * Static helpers for showing images in an ImageView. redisplay forces a fresh load of a URL
 * through the application's shared Universal Image Loader instance, and redirect rotates a bitmap
 * by 90 degrees when its shape does not match the requested orientation.
 */
package com.zy.cpvb.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.cpvb.application.MyApplication;

/**
 * 类描述: 在ImageView中显示图片的工具类
 */

public class DisplayUtil {

    /**
     * Orientation codes for redirect's direction argument. Only VERTICAL is compared, so
     * HORIZONTAL or any other value takes the else branch.
     */
    private static int VERTICAL = 1;
    private static int HORIZONTAL = 2;

    private int direction;

    protected static DisplayImageOptions options = null;

    private static ImageLoader instance_imageloader = null;

    static {
        // These references are copied once when this class is initialized, so MyApplication must
        // have set them before DisplayUtil is first used.
        options = MyApplication.options;
        instance_imageloader = MyApplication.instance_imageloader;
    }

    public static void redisplay(String url, ImageView ibtn_upload_show) {
        // 释放缓存
        instance_imageloader.clearDiscCache();
        // Both caches are cleared first so displayImage fetches the url again instead of reusing a
        // cached copy. This empties the caches for every image, not just this one.
        instance_imageloader.clearMemoryCache();

        instance_imageloader.displayImage(url, ibtn_upload_show, options);
        Log.i("bitmapSaveToLocal", "回显图片方法displayImage运行了");
    }

    /**
     * 矫正方向
     * @param bitmap    图片的bitmap
     * @param imageView 显示图片的imageview
     */
    public static void redirect(Bitmap bitmap, ImageView imageView,int direction) {
        // For example, an 800×600 bitmap is rotated with direction 1 and shown as is with 2. A
        // square bitmap is shown as is with 1 and rotated with any other value.
        if (direction == VERTICAL) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // 横着的照片，转之
                imageView.setImageBitmap(BitmapUtil.rotate(bitmap, 90F));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(BitmapUtil.rotate(bitmap, 90F));
            }
        }

    }

}
