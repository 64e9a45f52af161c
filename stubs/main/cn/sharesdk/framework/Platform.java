/*
 * Stand-in for ShareSDK's Platform (not served by any registry): a share target with its name and
 * the parameters handed to it.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

    public abstract String getName();

    public static class ShareParams {
        private Bitmap imageData;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
