/*
 * A singleton over Universal Image Loader with three option presets. Every load goes through
 * display, which starts the library with default settings the first time it is used.
 */
package com.yd.base.util.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoadManager {

    private static ImageLoadManager instance;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        // Caches in both memory and disk, with the default displayer.
        display(url, imageView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
    }

    public void loadBigImage(String url, ImageView imageView) {
        // A disk-only cache keeps large bitmaps out of the memory cache.
        display(url, imageView, new DisplayImageOptions.Builder().cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build());
    }

    public void loadCircleImage(String url, ImageView imageView) {
        // CircleBitmapDisplayer draws the bitmap cropped to a circle.
        display(url, imageView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build());
    }

    private void display(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            // Without a view there is nothing to draw, and the library is not started.
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context keeps the global loader from holding on to the view's
            // activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        // The image loads off the main thread and is set on the view when ready.
        imageLoader.displayImage(url, imageView, options);
    }
}
